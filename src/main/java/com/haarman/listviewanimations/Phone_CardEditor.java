/*
 * Edits one flashcard deck: the face texts, back texts and image paths for the current deck id are
 * loaded from the default SharedPreferences and shown as numbered rows in an upside-down ListView
 * through GoogleCardsAdapter. The string lists and the in-memory lists (bitmaps, showing flags,
 * wrapped flags, dims) are parallel, indexed by card number minus one, and cardready appends or
 * sets the same index in each before writing the lists back. Text is typed in a face/back editor
 * panel whose EditTexts mirror into TextViews, and only the TextViews are saved. Long-press
 * deletions are queued and applied when the exit button is pressed. An in-app billing connection
 * consumes purchases and sets the full-access flag that gates adding pictures.
 */
package com.haarman.listviewanimations;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender.SendIntentException;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.util.LruCache;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.PopupMenu.OnMenuItemClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.alroza.flashcardsLite.R;
import com.example.flashcards.FlipAnimationPhoneEditor;
import com.haarman.listviewanimations.itemmanipulation.OnDismissCallback;
import com.haarman.listviewanimations.itemmanipulation.SwipeDismissAdapter;
import com.haarman.listviewanimations.itemmanipulation.contextualundo.ContextualUndoAdapter;
import com.haarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.photoview.PhotoView;

public class Phone_CardEditor extends Activity implements OnDismissCallback {

	private GoogleCardsAdapter mGoogleCardsAdapter;
	private SwingBottomInAnimationAdapter swingBottomInAnimationAdapter;
	private FrameLayout textAndImageLayout;
	private FrameLayout finishedBtnHolder;
	private LinearLayout imageSection;
	private LinearLayout typingzone;
	private LinearLayout faceholder;
	private LinearLayout backholder;
	private LinearLayout rotatingLayout;
	private LinearLayout cardFaceAndBack;
	private LinearLayout cardFactory;
	private TextView mcardfaceTitle;
	private TextView mcardBackTitle;
	private TextView mcardFacetextview;
	private TextView mcardBackTextview;
	private EditText cardBackEditor;
	private EditText cardFaceEditor;
	private Button switchfaces;
	private ImageView cardImageView;
	private ImageButton cardBackready;
	private ImageButton cardFaceready;
	private ImageButton addImgBtn;
	private ImageButton deleteImgBtn;
	private ImageButton showImgBtn;
	private ImageButton addnewcard;
	private ImageButton cardready;
	private ImageButton ExitButton;
	private ImageButton fromCameraBtn;
	private ImageButton fromGalleryBtn;
	private View roundCornerBorder;
	/**
	 * Preference key and value for the deck title; the keys below all follow the pattern "deck" +
	 * deckid + suffix.
	 */
	String DeckTitle;
	String DeckTitleappended;
	String mDeckfacename;
	String mDeckbackname;
	String mImgListname;
	String mhighestImgNumname;
	/**
	 * Parallel per-card lists, all indexed by card position; imgPathList holds a single space " "
	 * for a card without a picture.
	 */
	ArrayList<String> deckFace;
	ArrayList<String> deckBack;
	ArrayList<String> imgPathList;
	/**
	 * Counter used to build unique image file names; it is incremented before each save and
	 * persisted by cardready.
	 */
	int highestImgNum;
	/**
	 * Downsampled, rotated picture chosen for the card being edited; it is written to disk only
	 * when cardready runs while currentCardImgChanged is true.
	 */
	Bitmap resizedImgViewImage;
	Boolean currentCardImgChanged;
	/**
	 * Set by the delete-image button so cardready knows to hide the row's show-image button.
	 */
	Boolean origImgDeleted;
	private PopupMenu popupMenu;
	private IInAppBillingService mService;
	/**
	 * Card indices fed to the adapter; getItems appends to this same list on each call.
	 */
	ArrayList<Integer> items = new ArrayList<Integer>();
	ArrayList<Bitmap> cardImageBitmaps;
	ArrayList<Boolean> isCardImageShowing;
	ArrayList<Boolean> ispicwrapped;
	ArrayList<View> myImgSectionList;
	ArrayList<ImgDims> dimsList;
	/**
	 * Positions queued for deletion by the popup menu and applied only by deleteUnwantedCards on
	 * exit.
	 */
	ArrayList<Integer> tobyebye;
	/**
	 * Row view last tapped; cardready edits this view directly when saving an existing card.
	 */
	View selectedView;
	/**
	 * Alternates on every flipCard call so each second flip runs the animation in reverse.
	 */
	Boolean ReverseFlip;
	Boolean newcard;
	Boolean facevisible;
	/**
	 * One-shot flags: when false, the next text change of that editor is not mirrored into its
	 * TextView and the flag resets to true.
	 */
	Boolean updatingFace;
	Boolean updatingBack;
	Boolean imgIsShowing;
	boolean enlargeImageToastShown;
	/**
	 * Number of adapter items; a new card is added to the adapter with this value as its index,
	 * then it is incremented.
	 */
	int maxnum;
	int selecteditemposition;
	int toberemovedposition;
	int maxFreeDecks;
	int deckid;
	private static ListView listView;
	private static final int DELETE_CARD = 1;
	static final int REQUEST_TAKE_PHOTO = 2;
	/**
	 * Path of the temp.png file the camera writes to; read back in onActivityResult and then
	 * deleted.
	 */
	String tempImagePath;
	Context mcontext;
	final int SELECT_PHOTO = 100;
	public static final String SAVED_FILE_EXTENSION = "png";
	public static String DEFAULT_APP_IMAGEDATA_DIRECTORY = "DK_FlashCardsLite/DeckImages";
	TinyDB tinyDB;
	private File mFolder = null;
	/**
	 * Set as a side effect of setupFolderPath; cardready saves the bitmap to this path right after
	 * calling it.
	 */
	String savePath;
	String cardfacetext;
	String cardbacktext;
	String uniqueImagename;

	/**
	 * Pixel size of a row's image section after it was wrapped to its picture, kept in dimsList so
	 * getView can reapply it to a recycled row.
	 */
	public class ImgDims 
	{
		int height = 0;
		int width = 0;
		public ImgDims(int height, int width)
		{
			this.height = height;
			this.width = width;
		}
	}


	/**
	 * Turns a single position into the one-element array form that onDismiss takes.
	 */
	private class MyDeleteItemCallback implements ContextualUndoAdapter.DeleteItemCallback {

		@Override
		public void deleteItem(final int position) {
			final int[] tobedeleted = {position};
			onDismiss(listView, tobedeleted);
		}
	}

	/**
	 * Order matters here: views are looked up first because the adapter constructor attaches
	 * listeners to them, and the parallel lists are filled before the adapter asks for rows.
	 */
	@Override
	protected void onCreate( Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_screen_flash_editor);
		mcontext = getApplicationContext();
		tinyDB = new TinyDB(mcontext);
		listView = (ListView) findViewById(R.id.activity_googlecards_listview);	
		ExitButton = (ImageButton) findViewById(R.id.Finished);
		addImgBtn = (ImageButton) findViewById(R.id.add_image_btn);
		deleteImgBtn = (ImageButton) findViewById(R.id.delete_image_btn);
		showImgBtn = (ImageButton) findViewById(R.id.show_image_btn);
		cardImageView = (ImageView) findViewById(R.id.activity_googlecards_card_imageview);
		roundCornerBorder = findViewById(R.id.round_corner_view);
		imageSection = (LinearLayout) findViewById(R.id.image_section);
		textAndImageLayout = (FrameLayout) findViewById(R.id.text_and_image_section);
		finishedBtnHolder = (FrameLayout) findViewById(R.id.Finishedframe);
		typingzone = (LinearLayout) findViewById(R.id.typing_zone);
		cardFaceAndBack= (LinearLayout) findViewById(R.id.card_face_and_back);
		faceholder = (LinearLayout) findViewById(R.id.cardfaceeditor);
		backholder = (LinearLayout) findViewById(R.id.cardbackeditor);
		rotatingLayout = (LinearLayout) findViewById(R.id.rotating_layout);
		cardFactory = (LinearLayout) findViewById(R.id.cardfactory);
		cardFaceready = (ImageButton) findViewById(R.id.cardfacetextboxdone);
		cardBackready = (ImageButton) findViewById(R.id.cardbacktextboxdone);
		switchfaces = (Button) findViewById(R.id.switchfaces);
		cardready = (ImageButton) findViewById(R.id.cardreadyButton);
		addnewcard = (ImageButton) findViewById(R.id.addcard);
		mcardfaceTitle = (TextView) findViewById(R.id.cardface_title);
		mcardBackTitle = (TextView) findViewById(R.id.cardback_title);
		mcardFacetextview = (TextView) findViewById(R.id.cardface_textview);
		mcardBackTextview = (TextView) findViewById(R.id.cardback_textview);
		cardFaceEditor = (EditText) findViewById(R.id.cardfacetextbox);
		cardBackEditor = (EditText) findViewById(R.id.cardbacktextbox);
		updatingFace = true;
		updatingBack = true;
		popupMenu = new PopupMenu(getApplicationContext(), listView);
		popupMenu.getMenu().add(0, DELETE_CARD, 0, "Delete Card");
		HideEditors();

		tobyebye = new ArrayList<Integer>();
		maxFreeDecks = tinyDBgetint("maxfreedecks", getApplicationContext());
		deckid = tinyDBgetint("deckid", getApplicationContext());
		// With deckid 3 this key is "deck3Title"; the face, back, image-list and counter keys
		// follow the same pattern.
		DeckTitleappended = "deck"+deckid+"Title";
		DeckTitle = tinyDBgetString(DeckTitleappended, getApplicationContext());
		mhighestImgNumname = "deck"+deckid+"highestImgNum";
		highestImgNum = tinyDBgetint(mhighestImgNumname, getApplicationContext());
		// Turns the list view 180 degrees, so it is drawn upside down with position 0 at the
		// bottom edge.
		listView.setRotation(180);
		mDeckfacename = "deck"+deckid+"face";
		mDeckbackname = "deck"+deckid+"back";
		mImgListname = "deck"+deckid+"imagePathList";
		mhighestImgNumname = "deck"+deckid+"highestImgNum";
		deckFace = tinyDBgetList(mDeckfacename, getApplicationContext());
		deckBack = tinyDBgetList(mDeckbackname, getApplicationContext());
		imgPathList = tinyDBgetList(mImgListname, getApplicationContext());
		cardImageBitmaps = new ArrayList<Bitmap>();
		isCardImageShowing = new ArrayList<Boolean>();
		ispicwrapped = new ArrayList<Boolean>();
		myImgSectionList = new ArrayList<View>();
		dimsList = new ArrayList<ImgDims>();
		// Pads imgPathList and fills the in-memory lists so every card index has an entry before
		// getView indexes them.
		preloadImageLists();
		maxnum = deckFace.size();
		getActionBar().setTitle(DeckTitle);

		// The constructor also registers every click, focus and text listener of the screen.
		mGoogleCardsAdapter = new GoogleCardsAdapter(this);

		final ContextualUndoAdapter adapter = new ContextualUndoAdapter(mGoogleCardsAdapter, R.layout.undo_row, R.id.undo_row_undobutton);

		
		// Binds the in-app billing service; mService stays null until onServiceConnected runs on
		// the main thread.
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
		

		// The animation adapter wraps the cards adapter; the item indices are added only after the
		// list view has its adapter.
		swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(mGoogleCardsAdapter);
		swingBottomInAnimationAdapter.setAbsListView(listView);
		listView.setAdapter(swingBottomInAnimationAdapter);
		mGoogleCardsAdapter.addAll(getItems());
		newcard = false;
		facevisible = true;
		ReverseFlip = false;
		resizedImgViewImage = null;
		currentCardImgChanged = false;
		imgIsShowing = false;
		origImgDeleted = false;
		enlargeImageToastShown = false;
		imageSection.setVisibility(View.INVISIBLE);
		setbackgone();
		cardFactory.setVisibility(View.GONE);

	}


	/**
	 * Appends indices 0 to maxnum-1 to the items field and returns it; with maxnum 3 it adds 0, 1
	 * and 2, which getView shows as cards 1, 2 and 3.
	 */
	private ArrayList<Integer> getItems() {

		for(int i = 0; i < maxnum; i++) {
			items.add(i);
		}

		return items;
	}

	/**
	 * Shows or removes the add-card and finished buttons; they are removed while the editor panel
	 * is open.
	 */
	public void showBottomControls (Boolean show)
	{
		if (show)
		{
			addnewcard.setVisibility(View.VISIBLE);
			finishedBtnHolder.setVisibility(View.VISIBLE);
		}
		else
		{
			addnewcard.setVisibility(View.GONE);
			finishedBtnHolder.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDismiss(AbsListView listView, int[] reverseSortedPositions) {
		for (int position : reverseSortedPositions) {
		}
	}

	/**
	 * Shows the bitmap full width in a zoomable PhotoView dialog; the window size is applied after
	 * show() because the window attributes are taken from the shown dialog.
	 */
	public void showEnlargeDialog(final Bitmap bm, final boolean shouldRecycle)
	{
		Dialog infoDialog = new Dialog(this); 
		infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		infoDialog.setContentView(R.layout.enlarge_image_dialog);
		final PhotoView photoView = (PhotoView) infoDialog.findViewById(R.id.iv_photo);
		photoView.setImageBitmap(bm);

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(infoDialog.getWindow().getAttributes());
		lp.width = LayoutParams.MATCH_PARENT;
		lp.height = LayoutParams.WRAP_CONTENT;
		infoDialog.show();
		infoDialog.getWindow().setAttributes(lp);

		infoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// The view is cleared before recycling so it never draws a recycled bitmap;
				// callers pass true only for a bitmap decoded just for this dialog.
				if (shouldRecycle && bm != null) {
					photoView.setImageDrawable(null);
					bm.recycle();
				}
			}
		});

	}
	/**
	 * The full-access item opens the purchase dialog; other items go to the default handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		switch(item.getItemId()){
		case R.id.get_full_Access:
			showGetAccessDialog(this, "Activate Full Access now? \n \u2022 Unlimited decks \n \u2022 Cards with pictures");
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		// The access menu is inflated only while the full-access flag is false, so it disappears
		// once the purchase is recorded.
		final boolean fullAccessGotten = tinyDBgetBoolean("fullaccessgotten", getApplicationContext());
		if (!fullAccessGotten)
			inflater.inflate(R.menu.access_menu_button, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * Keeps mService in step with the billing connection; on connect, a worker thread fetches
	 * owned in-app purchases and consumes each one by its purchaseToken.
	 */
	private ServiceConnection mServiceConn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			mService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, 
				IBinder service) {
			mService = IInAppBillingService.Stub.asInterface(service);

			// The remote calls block, so they run off the main thread; errors are only printed.
			Thread thread = new Thread(){
				public void run(){

					Bundle buyIntentBundle;
					try {
						buyIntentBundle = mService.getPurchases(3, getPackageName(), "inapp", null);
						// A response code of 0 means the request succeeded; any other code skips
						// the loop.
						int response = buyIntentBundle.getInt("RESPONSE_CODE");
						if (response == 0) {
							ArrayList<String> ownedSkus = 
									buyIntentBundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
							
							if (ownedSkus != null){
							for (int i = 0; i < ownedSkus.size(); ++i) {
								String purchaseData = ownedSkus.get(i);
								JSONObject json = new JSONObject(purchaseData);
								mService.consumePurchase(3, getPackageName(), json.getString("purchaseToken"));
							}
							}
						}
					} catch (RemoteException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			};
			thread.start();
		}
	};
	/**
	 * Unbinds the billing service bound in onCreate; mServiceConn is assigned at construction, so
	 * the check is always true.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mServiceConn != null) {
			unbindService(mServiceConn);
		}
	}
	/**
	 * Only successful results are handled: a gallery pick, a camera shot, or any other request
	 * code, which includes the 1001 used by buy().
	 */
	@Override
	protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
		switch(requestCode) { 
		case SELECT_PHOTO:
			if(resultCode == RESULT_OK){  
				// The picked image is decoded downsampled, then rotated by the media store
				// orientation before being shown in the editor preview.
				Uri selectedImageUri = data.getData();
				try {
					resizedImgViewImage = decodeUri(selectedImageUri);
					resizedImgViewImage = FlipIfWrongRotation(resizedImgViewImage, selectedImageUri);
					cardImageView.setImageBitmap (resizedImgViewImage);	
				} catch (FileNotFoundException e) {
					// the picked image can't be opened: the card keeps its picture
					break;
				}
				// Marks the picture as pending so cardready saves it under a new file name.
				currentCardImgChanged = true;
				origImgDeleted = false;
				addImgBtn.setVisibility(View.GONE);
				showImgBtn.setVisibility(View.VISIBLE);
				imageSection.setPadding(12, 12, 12, 12);	
				hideBtnForImgAvailable();

			}
			else
			{
				wrapImgView2(imageSection,cardImageView);
			}
			break;
		case REQUEST_TAKE_PHOTO:
			try {
				// The camera file is decoded downsampled and rotated by its EXIF orientation,
				// since the camera wrote it straight to tempImagePath.
				resizedImgViewImage = decodePath(tempImagePath);
				resizedImgViewImage = rotateImageHaveingPath(tempImagePath, resizedImgViewImage);
				cardImageView.setImageBitmap(resizedImgViewImage);

			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}


			catch (IOException e) {
				e.printStackTrace();
			}
			currentCardImgChanged = true;
			origImgDeleted = false;
			addImgBtn.setVisibility(View.GONE);
			showImgBtn.setVisibility(View.VISIBLE);
			imageSection.setPadding(12, 12, 12, 12);	
			hideBtnForImgAvailable();
			// The temp file can go once the bitmap is in memory; cardready saves it again under a
			// unique name.
			deleteImageFile(tempImagePath);
			break;
		default:
			// Treated as a completed purchase: the purchase data is parsed, consumed through the
			// billing service and the full-access flag is stored as true.
			Toast.makeText(this, "Full Access activated!", Toast.LENGTH_LONG).show();
			Toast.makeText(this, "Thank you", Toast.LENGTH_LONG).show();
			Thread mThread =new Thread(){
				public void run(){

					JSONObject json;
					try {
						json = new JSONObject(data.getStringExtra("INAPP_PURCHASE_DATA"));
						mService.consumePurchase(3, getPackageName(), json.getString("purchaseToken"));
						final boolean fullAccessGotten = true;
						tinyDBputBoolean("fullaccessgotten", fullAccessGotten, getApplicationContext());
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			};mThread.start();
			break;
		}
		}
	}

	/**
	 * Asks the billing service for a buy intent for the sku and starts it with request code 1001,
	 * so the result lands in the default branch of onActivityResult.
	 */
	private void buy(String sku){  


		Bundle buyIntentBundle;
		try {
			buyIntentBundle = mService.getBuyIntent(3, getPackageName(), 
					sku, "inapp", "DKFlashPhoneCardEditor");

			PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");



			if (pendingIntent != null)
				startIntentSenderForResult(pendingIntent.getIntentSender(), 1001, new Intent(), 0, 0, 0);
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (SendIntentException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Reads the EXIF orientation of the file and rotates only for the 90, 180 and 270 cases;
	 * normal, mirrored or missing orientation returns the bitmap unchanged.
	 */
	public Bitmap rotateImageHaveingPath(String mpath, Bitmap mbitmap) throws IOException
	{
		ExifInterface ei = new ExifInterface(mpath);
		int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
		Bitmap tobeRotatedimg = mbitmap;
		switch(orientation) {

		case ExifInterface.ORIENTATION_ROTATE_90:
			tobeRotatedimg = RotateBitmap(mbitmap, 90);
			break;

		case ExifInterface.ORIENTATION_ROTATE_180:
			tobeRotatedimg = RotateBitmap(mbitmap, 180);
			break;

		case ExifInterface.ORIENTATION_ROTATE_270:
			tobeRotatedimg = RotateBitmap(mbitmap, 270);
			break;

		}

		return tobeRotatedimg;

	}

	/**
	 * Returns a new filtered bitmap rotated by angle degrees; the source bitmap is left as is.
	 */
	public static Bitmap RotateBitmap(Bitmap source, float angle)
	{
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
	} 
	/**
	 * Queries the media store ORIENTATION column for the URI and returns -1 unless the cursor has
	 * exactly one row.
	 */
	public static int getOrientation(Context context, Uri photoUri) {
		Cursor cursor = context.getContentResolver().query(photoUri,
				new String[] { MediaStore.Images.ImageColumns.ORIENTATION }, null, null, null);

		if (cursor.getCount() != 1) {
			cursor.close();
			return -1;
		}

		cursor.moveToFirst();
		int orientation = cursor.getInt(0);
		cursor.close();
		return orientation;
	}

	/**
	 * Rotates only when the stored orientation is positive, so both 0 and the -1 lookup failure
	 * keep the bitmap as given.
	 */
	public static Bitmap getCorrectlyOrientedImage(Context context, Uri photoUri, Bitmap mbitmap) throws IOException 
	{
		int orientation = getOrientation(context, photoUri);
		if (orientation > 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(orientation);
			mbitmap = Bitmap.createBitmap(mbitmap, 0, 0, mbitmap.getWidth(), mbitmap.getHeight(), matrix,
					true);
		}

		return mbitmap;       
	}

	/**
	 * Same rule as getCorrectlyOrientedImage: for an orientation of 90 the result is a new bitmap
	 * turned a quarter clockwise, for 0 or -1 the same object is returned.
	 */
	private Bitmap FlipIfWrongRotation(Bitmap mbitmap, Uri theUri) {
		Bitmap resultBitmap = mbitmap;
		int orientation = getOrientation(mcontext, theUri);
		if (orientation > 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(orientation);
			resultBitmap = Bitmap.createBitmap(mbitmap, 0, 0, mbitmap.getWidth(), mbitmap.getHeight(), matrix,
					true);
		}
		return resultBitmap;
	}

	/**
	 * Returns the file path held in the DATA column of the first row for the content URI.
	 */
	public String getRealPathFromURI(Uri contentUri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	/**
	 * Reads the stored full-access flag, false when it was never written.
	 */
	public boolean fullAccessActivated()
	{
		return tinyDBgetBoolean("fullaccessgotten", getApplicationContext());
	}


	/**
	 * Shows the purchase offer with the given notice; accept starts the "full_access_activation"
	 * purchase and both buttons close the dialog.
	 */
	public void showGetAccessDialog (Context thisScreenDotThis, String theNotice)
	{ 

		final Dialog dialog = new Dialog(thisScreenDotThis);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		dialog.setContentView(R.layout.phone_access_dialog);
		ImageButton closeAcccessDialog = (ImageButton) dialog.findViewById(R.id.cancel_purchase);
		ImageButton buyAccessBtn = (ImageButton) dialog.findViewById(R.id.accept_purchase);	
		TextView noticeTv = (TextView) dialog.findViewById(R.id.access_notice_tv);
		noticeTv.setText(theNotice);
		closeAcccessDialog.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();

			}
		});
		buyAccessBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String sku="full_access_activation";
				buy(sku);
				dialog.dismiss();
			}
		});

		dialog.show();
	}
	/**
	 * On API 16 and up the section slides down by its own height over 250 ms and becomes INVISIBLE
	 * at the end; older versions hide it at once.
	 */
	@SuppressLint("NewApi")
	public void HideImgSctn(final LinearLayout theImageSection)
	{
		if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.JELLY_BEAN)
		{
			theImageSection.animate().translationY(theImageSection.getHeight()).setDuration(250).withEndAction(new Runnable() {

				@Override
				public void run() {
					theImageSection.setVisibility(View.INVISIBLE);

				}
			});
		}
		else  theImageSection.setVisibility(View.INVISIBLE);
	}
	/**
	 * The start action first moves the section down by its height and makes it visible, so the
	 * animation to 0 slides it up into place.
	 */
	@SuppressLint("NewApi")
	public void ShowImgSctn(final LinearLayout theImageSection)
	{

		if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.JELLY_BEAN)
		{
			theImageSection.animate().translationY(0).setDuration(250).withStartAction(new Runnable() {

				@Override
				public void run() {
					theImageSection.setTranslationY(theImageSection.getHeight());
					theImageSection.setVisibility(View.VISIBLE);
				}
			});
		}
		else theImageSection.setVisibility(View.VISIBLE);
	}
	//Open The camera activity ,take photo then save it
	private void dispatchTakePictureIntent() {
		// The camera is started only when some activity can take the intent, writing its photo to
		// the fixed temp.png file.
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Ensure that there's a camera activity to handle the intent
		if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
			// Stored in a field because onActivityResult needs the path after the camera returns.
			tempImagePath = setupFolderPath("temp.png");
			// Create the File where the photo should go
			File photoFile = new File(tempImagePath);

			if (photoFile != null) {
				takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(photoFile));
				startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
			}
		}
	}

	


	/**
	 * True when "highestnumberever" is strictly above "maxfreedecks"; both read 0 when unset, so
	 * with a limit of 3 a highest number of 4 returns true and 3 returns false.
	 */
	public boolean limitReached()
	{
		int mHighestnum = tinyDBgetint("highestnumberever", getApplicationContext());
		boolean limitReached = false;
		if (  mHighestnum > maxFreeDecks )
		{
			limitReached = true;
			tinyDB.putBoolean("limitReached", true);

		}
		return limitReached;
	}

	/**
	 * Ensures imgPathList has at least one entry per card by appending " " once per face, then
	 * decodes each card's image, leaving null for cards marked " ", and adds default entries to
	 * the other per-card lists.
	 */
	public void preloadImageLists()
	{
		if (deckFace.size() > imgPathList.size()) 
		{
			for (int i = 0; i < deckFace.size(); ++i) 
				{
					imgPathList.add(" ");
				}
		}
		for (int i = 0; i < deckFace.size(); ++i) 
		{
			Bitmap currentBitmap = null;
			if (imgPathList.get(i) != " ") currentBitmap = BitmapFactory.decodeFile(imgPathList.get(i));
			cardImageBitmaps.add(i,currentBitmap);
			isCardImageShowing.add(i, false);
			ispicwrapped.add(i, false);
			myImgSectionList.add(i, null);
			dimsList.add(i, null);
		}
	}

	/**
	 * Converts an adapter position into an index among the visible children; with the first
	 * visible position 5 and no headers, position 7 maps to child 2.
	 */
	public int getActualPosition(int pos){
		int wantedPosition = pos; 
		int firstPosition = listView.getFirstVisiblePosition() - listView.getHeaderViewsCount(); 
		int wantedChild = wantedPosition - firstPosition;

		return wantedChild;
	}

	/**
	 * Builds the path under the external storage image folder, creating the folder if missing, and
	 * stores it in savePath as well as returning it.
	 */
	public String setupFolderPath(String imageName){

		File sdcard_path = Environment.getExternalStorageDirectory();
		mFolder = new File(sdcard_path,DEFAULT_APP_IMAGEDATA_DIRECTORY);
		if(!mFolder.exists()) {
			if(!mFolder.mkdirs()) {
				Log.e("While creatingsave path", "Default Save Path Creation Error");
				Toast("Default Save Path Creation Error");
			}
		}
		savePath = mFolder.getPath() + '/' + imageName;
		return savePath;

	}
	/**
	 * Writes the bitmap as PNG to the path, replacing an existing file; it returns true only when
	 * the file was newly created, compress succeeded and the stream flushed and closed, and false
	 * at once for a null path or bitmap or a failed delete.
	 */
	private boolean saveBitmapPNG(String strFileName, Bitmap bitmap)
	{
		boolean bRet = false;

		if (strFileName == null || bitmap == null)
		{
			return bRet;	
		}

		File saveFile = new File(strFileName);
		if (saveFile.exists())
		{
			if (!saveFile.delete())
			{
				return bRet;
			}
		}

		// create new file
		boolean bCreated = false;
		try
		{
			bCreated = saveFile.createNewFile();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		// write to file
		boolean bWrited = false;
		boolean bClosed = false;
		OutputStream out = null;
		try
		{
			out = new FileOutputStream(saveFile);
			// PNG is lossless, so the quality value of 100 has no effect on the output.
			bWrited = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if (out != null)
				{
					out.flush();
					out.close();
					bClosed = true;
				}
			}
			catch(IOException e)
			{
				e.printStackTrace();
				bClosed = false;
			}
			finally
			{
				try
				{
					if (out != null)
						out.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}

		if (bCreated && bWrited && bClosed)
		{
			bRet = true;
		}

		return bRet;
	}

	/**
	 * Narrows the face title to 216 dp to leave room for the delete and show image buttons, which
	 * appear while the add button goes away.
	 */
	public void hideBtnForImgAvailable ()
	{
		Context mycontext =  getApplicationContext();
		LayoutParams layoutParams = new LinearLayout.LayoutParams((int)DpToPixel(216, mycontext), LayoutParams.WRAP_CONTENT);
		mcardfaceTitle.setLayoutParams(layoutParams);
		deleteImgBtn.setVisibility(View.VISIBLE);
		showImgBtn.setVisibility(View.VISIBLE);
		addImgBtn.setVisibility(View.GONE);
	}

	/**
	 * Restores the 274 dp title width and leaves only the add-image button, the state for a card
	 * without a picture.
	 */
	public void hideBtnAfterDeleteImgBtnClicked ()
	{
		Context mycontext =  getApplicationContext();
		LayoutParams layoutParams = new LinearLayout.LayoutParams((int)DpToPixel(274, mycontext), LayoutParams.WRAP_CONTENT);
		mcardfaceTitle.setLayoutParams(layoutParams);
		showImgBtn.setVisibility(View.GONE);
		deleteImgBtn.setVisibility(View.GONE);
		addImgBtn.setVisibility(View.VISIBLE);
	}

	/**
	 * Applies stored dims to a section, anchored bottom centre as wrapImgView2 does, so a recycled
	 * row gets back its wrapped size.
	 */
	public void setDims(LinearLayout theimageSection, ImgDims theDims)
	{
		FrameLayout.LayoutParams layoutParams2;
		layoutParams2 = new FrameLayout.LayoutParams
				(theDims.width, theDims.height); 
		layoutParams2.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
		theimageSection.setLayoutParams(layoutParams2);	
	}

	/**
	 * Sizes the section to the picture plus 12 px padding on the left, right and top and none
	 * below; a 200 x 150 image gives 224 x 162, returned as ImgDims with height first.
	 */
	public ImgDims wrapImgView2 (LinearLayout theimageSection, ImageView theImage)
	{
		int newWidth = theImage.getWidth() + 24;
		int newHieght = theImage.getHeight() + 12;
		FrameLayout.LayoutParams layoutParams2;
		layoutParams2 = new FrameLayout.LayoutParams
				(newWidth,newHieght); 

		layoutParams2.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
		theimageSection.setPadding(12,12,12,0);	
		theimageSection.setLayoutParams(layoutParams2);
		ImgDims newDims = new ImgDims (newHieght,newWidth);
		return newDims;
	}	

	/**
	 * Same sizing as wrapImgView2 but with 9 px padding inside, used for the editor preview.
	 */
	public ImgDims wrapImgView3 (LinearLayout theimageSection, ImageView theImage)
	{
		int newWidth = theImage.getWidth() + 24;
		int newHieght = theImage.getHeight() + 12;
		FrameLayout.LayoutParams layoutParams2;
		layoutParams2 = new FrameLayout.LayoutParams
				(newWidth,newHieght); 

		layoutParams2.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
		theimageSection.setPadding(9,9,9,0);	
		theimageSection.setLayoutParams(layoutParams2);
		ImgDims newDims = new ImgDims (newHieght,newWidth);
		return newDims;
	}	

	/**
	 * Resets the section to wrap-content width and a fixed height in dp; 200 dp on a 320 dpi
	 * screen becomes 400 px.
	 */
	public void resetImageViewDims(LinearLayout theimageSection, ImageView theImage, int mhiegth)
	{
		FrameLayout.LayoutParams layoutParams2;
		layoutParams2 = new FrameLayout.LayoutParams
				(LayoutParams.WRAP_CONTENT,(int)DpToPixel(mhiegth, getApplicationContext())); 

		layoutParams2.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
		theimageSection.setLayoutParams(layoutParams2);		

	}	


	/**
	 * Reads only the bounds first, then halves the size until either half would fall below 280 px;
	 * a 3264 x 2448 photo goes 1632, 816, 408 wide, so it decodes with inSampleSize 8 at about 408
	 * x 306.
	 */
	private Bitmap decodePath(String CamImgPath) throws FileNotFoundException {
		//Decode image size
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(CamImgPath,o);

		//Find the correct scale value. 
		int width_tmp=o.outWidth, height_tmp=o.outHeight;
		int scale=1;
		while(true){
			// An unreadable file reports -1 sizes, which stops the loop at once and leaves scale
			// at 1.
			if(width_tmp/2<280 || height_tmp/2<280)
				break;
			width_tmp/=2;
			height_tmp/=2;
			scale*=2;
		}
		//decode with inSampleSize
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize=scale;
		return BitmapFactory.decodeFile(CamImgPath, o2);	
	}	

	/**
	 * Same two-pass downsampling as decodePath; a second stream is opened for the real decode
	 * because the first one was read through for the bounds.
	 */
	private Bitmap decodeUri(Uri selectedImage) throws FileNotFoundException {

		//Decode image size
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(getContentResolver().openInputStream(selectedImage), null, o);

		//Find the correct scale value. 
		int width_tmp=o.outWidth, height_tmp=o.outHeight;
		int scale=1;
		while(true){
			if(width_tmp/2<280 || height_tmp/2<280)
				break;
			width_tmp/=2;
			height_tmp/=2;
			scale*=2;
		}
		//decode with inSampleSize
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize=scale;
		return BitmapFactory.decodeStream(getContentResolver().openInputStream(selectedImage), null, o2);	
	}
	/**
	 * Animates the switch between the face and back holders; ReverseFlip makes each second call
	 * play the reverse animation.
	 */
	private void flipCard() {

		View rootLayout = cardFaceAndBack;
		View cardFace = faceholder;
		View cardBack = backholder;

		FlipAnimationPhoneEditor flipAnimation = new FlipAnimationPhoneEditor(cardFace, cardBack);

		if(ReverseFlip){
			flipAnimation.reverse();	
			ReverseFlip = false;
		}
		else
			ReverseFlip = true;

		rootLayout.startAnimation(flipAnimation);

	}


	/**
	 * Divides by the density factor densityDpi / 160; 648 px at 480 dpi is 216 dp.
	 */
	public static float PixelsToDp(float px, Context context)
	{
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float dp = px / (metrics.densityDpi / 160f);
		return dp;
	}

	/**
	 * Multiplies by densityDpi / 160; 216 dp at 480 dpi is 648 px.
	 */
	public static float DpToPixel(float dp, Context context)
	{
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float px = dp * (metrics.densityDpi / 160f);
		return px;
	}

	/**
	 * Shows the back holder and editor; the button label names the side it switches to, and
	 * facevisible records the side on screen.
	 */
	public void setfacegone()
	{
		faceholder.setVisibility(View.GONE);
		cardFaceEditor.setVisibility(View.GONE);
		backholder.setVisibility(View.VISIBLE);
		cardBackEditor.setVisibility(View.VISIBLE);
		switchfaces.setText("Face");
		facevisible = false;
	}
	public void setbackgone()
	{

		faceholder.setVisibility(View.VISIBLE);
		cardFaceEditor.setVisibility(View.VISIBLE);
		backholder.setVisibility(View.GONE);
		cardBackEditor.setVisibility(View.GONE);
		switchfaces.setText("Back");
		facevisible = true;
	}

	/**
	 * Flip variants switch only the editors and label, leaving holder visibility to the flip
	 * animation.
	 */
	public void setfacegoneForFlip()
	{
		cardFaceEditor.setVisibility(View.GONE);
		cardBackEditor.setVisibility(View.VISIBLE);
		switchfaces.setText("Face");
		facevisible = false;
	}
	public void setbackgoneForFlip()
	{
		cardFaceEditor.setVisibility(View.VISIBLE);
		cardBackEditor.setVisibility(View.GONE);
		switchfaces.setText("Back");
		facevisible = true;
	}

	/**
	 * Supplies one row per card index and, in its constructor, wires all listeners of the screen,
	 * so the screen works only after it is created.
	 */
	private class GoogleCardsAdapter extends ArrayAdapter<Integer> {

		View view;
		ViewHolder viewHolder;
		ListView listView = (ListView) Phone_CardEditor.this.findViewById(R.id.activity_googlecards_listview);

		private LruCache<Integer, Bitmap> mMemoryCache;
		private Context mContext;
		public GoogleCardsAdapter(Context context) {


			mContext = context;			
			// Cache capacity in KB equals the whole max heap, and sizeOf counts each bitmap in KB
			// to match.
			final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
			final int cacheSize = maxMemory;
			mMemoryCache = new LruCache<Integer, Bitmap>(cacheSize) {
				@Override
				protected int sizeOf(Integer key, Bitmap bitmap) {
					return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
				}
			};
			// Before switching sides, the updating flag is set false so clearing the current
			// editor does not also clear its TextView; the other editor then gets focus and its
			// focus listener reloads it from its TextView.
			switchfaces.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if(facevisible) {

						flipCard();

						updatingFace = false;
						cardFaceEditor.setText("");
						Hidekeyboard();
						setfacegoneForFlip();				
						cardBackEditor.requestFocus();
					}

					else
					{
						flipCard();
						updatingBack = false;
						cardBackEditor.setText("");
						Hidekeyboard();
						setbackgoneForFlip();
						cardFaceEditor.requestFocus();
					}
				}
			});

			// Opens an empty editor panel for a new card, but only while the panel is closed;
			// otherwise the ready button shakes to point to the open card.
			addnewcard.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					if (!cardFaceAndBack.isShown()){
						cardFactory.setVisibility(View.VISIBLE);
						showBottomControls(false);

						// For an empty deck the selected position is set to 0 and the back editor
						// takes focus; otherwise the face editor does.
						if(deckFace.isEmpty()){
							ReverseFlip = false;
							selecteditemposition = 0;
							newcard = true;
							showeditors();
							setbackgone();
							mcardfaceTitle.setText("Face");
							mcardBackTitle.setText("Back");
							cardBackEditor.requestFocus();
						}
						else {

							ReverseFlip = false;

							newcard = true;
							showeditors();
							setbackgone();
							mcardfaceTitle.setText("Face");
							mcardBackTitle.setText("Back");
							cardFaceEditor.requestFocus();


						}

					}

					else
					{
						Animation animationShake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
						cardready.startAnimation(animationShake);
					}

				}
			});

			// Saves the card shown in the editor: a new card is appended at index deckFace.size()
			// of every parallel list, an existing one is set at selecteditemposition, empty texts
			// are stored as " ", and then all lists are written back.
			cardready.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {


					if (newcard) { 

						int newposition = (deckFace.size());

						if(!mcardFacetextview.getText().toString().equals(""))
						{
							deckFace.add(newposition,""+mcardFacetextview.getText().toString());
						}
						else deckFace.add(newposition," ");

						if(!mcardBackTextview.getText().toString().equals(""))
						{
							deckBack.add(newposition,""+mcardBackTextview.getText().toString());
						}
						else deckBack.add(newposition," ");


						if (currentCardImgChanged) 
						{
							// The name joins deck id and counter, so deck 3 with counter 12 gives
							// "Card312.png"; setupFolderPath leaves the full path in savePath for
							// the save.
							highestImgNum++;
							uniqueImagename = "Card"+deckid+highestImgNum+".png";
							setupFolderPath(uniqueImagename);
							saveBitmapPNG(savePath, resizedImgViewImage);


							imgPathList.add(newposition,savePath);
							cardImageBitmaps.add(newposition,resizedImgViewImage);
							isCardImageShowing.add(newposition, false);

							resizedImgViewImage = null;
							currentCardImgChanged = false;
							ispicwrapped.add(newposition, false);
							dimsList.add(newposition, null);
						}

						else { 
							imgPathList.add(newposition," ");
							cardImageBitmaps.add(newposition,null);
							isCardImageShowing.add(newposition, false);
							ispicwrapped.add(newposition, false);
							dimsList.add(newposition, null);
						}


					}
					else {           

						if(!mcardFacetextview.getText().toString().equals(""))
						{
							deckFace.set(selecteditemposition,mcardFacetextview.getText().toString());
						}
						else deckFace.set(selecteditemposition," ");
						if(!mcardBackTextview.getText().toString().equals(""))
						{
							deckBack.set(selecteditemposition,mcardBackTextview.getText().toString());
						}
						else deckBack.set(selecteditemposition," ");

						if (currentCardImgChanged) 
						{
							highestImgNum++;
							uniqueImagename = "Card"+deckid+highestImgNum+".png";
							setupFolderPath(uniqueImagename);
							saveBitmapPNG (savePath, resizedImgViewImage);
							imgPathList.set(selecteditemposition, savePath);
							cardImageBitmaps.set(selecteditemposition,resizedImgViewImage);

							// The tapped row is updated directly: its image section is reset to
							// 200 dp, unwrapped, given the new bitmap and hidden, with its show
							// button visible.
							LinearLayout corespImgsection = (LinearLayout) selectedView.findViewById(R.id.image_section);
							ImageButton mImageBtn = (ImageButton) selectedView.findViewById(R.id.show_image_btn);
							mImageBtn.setVisibility(View.VISIBLE);
							isCardImageShowing.set(selecteditemposition, false);

							resizedImgViewImage = null;
							currentCardImgChanged = false;

							ImageView mImage = (ImageView) selectedView.findViewById(R.id.activity_googlecards_card_imageview);
							resetImageViewDims(corespImgsection, mImage, 200);
							ispicwrapped.set(selecteditemposition, false);
							mImage.setImageBitmap(cardImageBitmaps.get(selecteditemposition));
							corespImgsection.setVisibility(View.INVISIBLE);
						}

						else if (origImgDeleted)
						{
							// After a delete the path is " ", so the row's image section and show
							// button are hidden.
							if (imgPathList.get(selecteditemposition).equals(" "))
							{
								LinearLayout corespImgsection = (LinearLayout) selectedView.findViewById(R.id.image_section);
								corespImgsection.setVisibility(View.INVISIBLE);
								ImageButton mImgButton = (ImageButton) selectedView.findViewById(R.id.show_image_btn);
								mImgButton.setVisibility(View.INVISIBLE);
							}
						}

					}

					imageSection.setVisibility(View.INVISIBLE);
					imgIsShowing = false;
					origImgDeleted = false;
					hideBtnAfterDeleteImgBtnClicked();
					HideEditors();
					if (newcard) {
						// The new card's index is maxnum, which equals its position in the
						// parallel lists before maxnum is incremented.
						mGoogleCardsAdapter.add(maxnum); 
						mGoogleCardsAdapter.notifyDataSetChanged();  
						maxnum++;
						scrollToBottom(true);

						// After the first card of an empty deck the position moves from 0 to 1;
						// otherwise it becomes the index of the last card.
						if (selecteditemposition == 0) selecteditemposition++;
						else selecteditemposition = deckFace.size() - 1;
					}
					else {
						TextView mtxtview = (TextView) selectedView.findViewById(R.id.activity_googlecards_card_textview2);
						mtxtview.setText(deckFace.get(selecteditemposition));
						scrollToBottom(false);
					}

					// All three lists and the image counter are committed on every save, so an
					// edit survives even if the exit button is never used.
					tinyDBputList(mDeckfacename,deckFace, getApplication());
					tinyDBputList(mDeckbackname,deckBack, getApplication());
					tinyDBputList(mImgListname,imgPathList, getApplicationContext());
					tinyDBputint(mhighestImgNumname, highestImgNum, getApplicationContext());
					Hidekeyboard();
					clearfields();
					cardFactory.setVisibility(View.GONE);
					showBottomControls(true);

				}});

			// Offers camera or gallery; either choice is refused with the purchase dialog when
			// full access is off and the free limit is reached.
			addImgBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					final Dialog dialog = new Dialog(Phone_CardEditor.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
					dialog.setContentView(R.layout.camera_dialog_phone);
					fromCameraBtn= (ImageButton) dialog.findViewById(R.id.from_camera);
					fromGalleryBtn = (ImageButton) dialog.findViewById(R.id.from_gallery);
					fromCameraBtn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							boolean fullAccessGotten = tinyDBgetBoolean("fullaccessgotten", getApplicationContext());
							if (!fullAccessGotten && limitReached()) {
								final String mNotice = "Activate Full Access to add Pictures";
								showGetAccessDialog(Phone_CardEditor.this, mNotice);
							} else 
							{
								// The preview is reset to 132 dp and hidden before the pick so the
								// new picture is laid out fresh on return.
								resetImageViewDims(imageSection, cardImageView, 132);
								imageSection.setVisibility(View.INVISIBLE);
								imgIsShowing = false; 
								dispatchTakePictureIntent();
								dialog.dismiss();
							}

						}
					});
					fromGalleryBtn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							boolean fullAccessGotten = tinyDBgetBoolean("fullaccessgotten", getApplicationContext());
							if (!fullAccessGotten && limitReached()) {
								final String mNotice = "Activate Full Access to add Pictures";
								showGetAccessDialog(Phone_CardEditor.this, mNotice);
							} else 
							{
								resetImageViewDims(imageSection, cardImageView, 132);
								imageSection.setVisibility(View.INVISIBLE);
								imgIsShowing = false; 
								Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
								photoPickerIntent.setType("image/*");
								startActivityForResult(photoPickerIntent, SELECT_PHOTO);	
								dialog.dismiss();
							}
						}
					});

					dialog.show();
				}
			});
			// Toggles the editor's picture preview with a slide, after sizing it to the picture;
			// the enlarge hint toast shows once per activity instance.
			showImgBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					wrapImgView3(imageSection,cardImageView);
					if (imgIsShowing) 
					{
						HideImgSctn(imageSection);
						imgIsShowing = false;
					}
					else 
					{
						ShowImgSctn(imageSection);
						if (! enlargeImageToastShown) 
						{
							Toast("Click the picture to enlarge");
							enlargeImageToastShown = true;
						}
						imgIsShowing = true;
					}

				}
			});

			// For an existing card the image file is removed from disk at once and its path marked
			// " "; the marker is persisted only by the next cardready. For a new card only the
			// pending bitmap is dropped.
			deleteImgBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if(!newcard)
					{
						File file = new File(imgPathList.get(selecteditemposition)); 
						if(file.exists()) file.delete();
						imgPathList.set(selecteditemposition, " ");
					}
					imageSection.setVisibility(View.INVISIBLE);
					resizedImgViewImage = null;
					currentCardImgChanged = false;
					origImgDeleted = true;

					hideBtnAfterDeleteImgBtnClicked();
				}
			});

			// A pending picture is shown as is and not recycled, since cardready still saves it; a
			// stored one is decoded from its file for the dialog and recycled on dismiss.
			imageSection.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if(currentCardImgChanged) 
					{
						showEnlargeDialog(resizedImgViewImage, false);
					}
					else
					{
						Bitmap bm = BitmapFactory.decodeFile(imgPathList.get(selecteditemposition));
						showEnlargeDialog(bm, true);

					}
				}
			});

			// Opens the tapped card in the editor, but only while the panel is closed; the card
			// index comes from the number shown in the row, not from the adapter position.
			listView.setOnItemClickListener(new OnItemClickListener(){

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						final int position, long id) {
					if (!cardFaceAndBack.isShown()){
						cardFactory.setVisibility(View.VISIBLE);
						showBottomControls(false);

						ReverseFlip = false;               
						selectedView = view;
						selecteditemposition = (getCardnum(selectedView)-1);
						showeditors();
						setbackgone();
						cardFaceEditor.requestFocus();
						setcorrespondingtexttoeditors();

						// A stored picture is decoded from its file at full size into the preview,
						// and the image buttons are switched on.
						if (!imgPathList.get(selecteditemposition).equals(" "))
						{
							resetImageViewDims(imageSection, cardImageView, 132);
							final String theImagePath = imgPathList.get(selecteditemposition);
							cardImageView.setImageBitmap(BitmapFactory.decodeFile(theImagePath));
							hideBtnForImgAvailable();

						}
						newcard = false;				

					}
					else
					{
						Animation animationShake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
						cardready.startAnimation(animationShake);
					}

				}

			});

			// Remembers the pressed position and offers the delete menu, again only while the
			// editor is closed; returning true consumes the long press.
			listView.setOnItemLongClickListener(new OnItemLongClickListener(){

				@Override
				public boolean onItemLongClick(AdapterView<?> arg0, View view,
						int pos, long id) {
					if (!cardFaceAndBack.isShown()){
						toberemovedposition = pos;
						popupMenu.show();
					}
					else
					{
						Animation animationShake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
						cardready.startAnimation(animationShake);
					}
					return true;


				}});

			popupMenu.setOnMenuItemClickListener(new OnMenuItemClickListener(){

				@Override
				public boolean onMenuItemClick(MenuItem item) {
					switch (item.getItemId()) 
					{
					case DELETE_CARD:
					{

						// Removes the row from the adapter and queues the position; the deck lists
						// and image file change only when the exit button runs
						// deleteUnwantedCards.
						mGoogleCardsAdapter.remove(toberemovedposition);
						tobyebye.add(toberemovedposition);
						mGoogleCardsAdapter.notifyDataSetChanged();
						break;
					}	
					}
					return false;

				}
			});




			listView.setOnScrollListener(new OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				}
			});

			// Mirrors the face editor into its TextView, except for one change after updatingFace
			// was set false, which is skipped and re-arms the flag.
			cardFaceEditor.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before,int count) {

					if (updatingFace)
						mcardFacetextview.setText(cardFaceEditor.getText());
					else updatingFace = true;



				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {	


				}


			});

			// Same one-shot mirroring rule for the back editor and updatingBack.
			cardBackEditor.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before,int count){

					if (updatingBack)
						mcardBackTextview.setText(cardBackEditor.getText());
					else updatingBack = true;

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {	


				}
			});
			// Gaining focus reloads the editor from its TextView, so text kept after a done or
			// switch is editable again.
			cardFaceEditor.setOnFocusChangeListener(new OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {

					if (hasFocus)
					{
						cardFaceEditor.setText(mcardFacetextview.getText().toString());
					}
				}
			});

			cardBackEditor.setOnFocusChangeListener(new OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {

					if (hasFocus)
					{
						cardBackEditor.setText(mcardBackTextview.getText().toString());
					}
				}
			});

			// A tap on a focused but empty editor refills it from its TextView; the single &
			// evaluates both sides.
			cardFaceEditor.setOnClickListener(new OnClickListener() { 

				@Override
				public void onClick(View v) {

					String mText = cardFaceEditor.getText().toString();
					if(cardFaceEditor.hasFocus() & mText.equals("")) cardFaceEditor.setText(mcardFacetextview.getText().toString());



				}
			});

			cardBackEditor.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					String mText = cardBackEditor.getText().toString(); 
					if(cardBackEditor.hasFocus() & mText.equals("")) cardBackEditor.setText(mcardBackTextview.getText().toString());


				}
			});

			// Clears the face editor without clearing the kept TextView text, then hides the
			// keyboard.
			cardFaceready.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {

					updatingFace = false;
					cardFaceEditor.setText("");

					Hidekeyboard();

				}
			});
			cardBackready.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {

					updatingBack = false;
					cardBackEditor.setText("");

					Hidekeyboard();

				}
			});

			// Tapping the face area loads its text into the editor and focuses it, unless the
			// editor already has focus.
			faceholder.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if(!cardFaceEditor.isFocused()){ 

						cardFaceEditor.setText(mcardFacetextview.getText().toString());
						cardFaceEditor.requestFocus();  	

					}

				}
			});

			backholder.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if(!cardBackEditor.isFocused())   
					{

						cardBackEditor.setText(mcardBackTextview.getText().toString());
						cardBackEditor.requestFocus();  	


					}

				}
			});

			// Leaves the screen only while the editor is closed: queued deletions are applied and
			// the three lists saved before finish.
			ExitButton.setOnClickListener(new OnClickListener() {


				@Override
				public void onClick(View v) {

					if (!cardFaceAndBack.isShown())
					{
						deleteUnwantedCards();
						tinyDBputList(mDeckfacename,deckFace, getApplicationContext());
						tinyDBputList(mDeckbackname,deckBack, getApplicationContext());
						tinyDBputList(mImgListname, imgPathList, getApplicationContext());
						finish();}
					else
					{
						Animation animationShake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
						cardready.startAnimation(animationShake);
					}

				}
			});

		}

		/**
		 * Fills a row for card index getItem(position): the label shows index + 1, which
		 * getCardnum later parses back, and the image section starts hidden unless its showing
		 * flag is set.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {

			view = convertView;

			if (view == null) {
				view = LayoutInflater.from(mContext).inflate(R.layout.activity_googlecards_card_phone, parent, false);

				viewHolder = new ViewHolder();
				viewHolder.textView = (TextView) view.findViewById(R.id.activity_googlecards_card_textview);
				viewHolder.textView2 = (TextView) view.findViewById(R.id.activity_googlecards_card_textview2);
				viewHolder.showImagebtn = (ImageButton) view.findViewById(R.id.show_image_btn);
				viewHolder.mImageSection = (LinearLayout) view.findViewById(R.id.image_section);
				viewHolder.theCardImage = (ImageView) view.findViewById(R.id.activity_googlecards_card_imageview);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}


			viewHolder.textView.setText("" + (getItem(position) + 1));
			viewHolder.textView2.setText(deckFace.get(getItem(position)));
			// Keeps the button from taking focus so taps on the row still reach the list's item
			// click listener.
			viewHolder.showImagebtn.setFocusable(false);
			viewHolder.mImageSection.setVisibility(View.INVISIBLE);

			if (!imgPathList.get(getItem(position)).equals(" "))
			{
				viewHolder.showImagebtn.setVisibility(View.VISIBLE);
				if(isCardImageShowing.get(getItem(position)))
				{
					viewHolder.mImageSection.setVisibility(View.VISIBLE);
				} 
				// A recycled row is first reset to 200 dp; a card already wrapped then gets its
				// stored dims back.
				if (!ispicwrapped.get(getItem(position))) 
				{
					resetImageViewDims (viewHolder.mImageSection, viewHolder.theCardImage, 200);
					viewHolder.theCardImage.setImageBitmap(cardImageBitmaps.get(getItem(position)));

				}
				else{
					resetImageViewDims (viewHolder.mImageSection, viewHolder.theCardImage, 200);
					viewHolder.theCardImage.setImageBitmap(cardImageBitmaps.get(getItem(position)));
					setDims(viewHolder.mImageSection,dimsList.get(getItem(position)));
				}

			}
			else viewHolder.showImagebtn.setVisibility(View.INVISIBLE);

			viewHolder.showImagebtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The row view is three parents above the button; its position is turned into
					// a visible child index to reach the row, and the card index is then read
					// again from the row's number label.
					int clickedBtnPosition = listView.getPositionForView((View) v.getParent().getParent().getParent());
					int   assignedPos    = getActualPosition(clickedBtnPosition);
					final View thisCard = listView.getChildAt(assignedPos);
					final LinearLayout currentImgSection = (LinearLayout) thisCard.findViewById(R.id.image_section);
					final ImageView currentImgView = (ImageView) thisCard.findViewById(R.id.activity_googlecards_card_imageview);
					clickedBtnPosition = getCardnum((View) v.getParent().getParent().getParent()) - 1;
					if (!isCardImageShowing.get(clickedBtnPosition)) 
					{
						currentImgView.setImageBitmap(cardImageBitmaps.get(clickedBtnPosition));

						// A card is wrapped to its picture only once; the dims are stored so
						// getView can restore them.
						if (!ispicwrapped.get(clickedBtnPosition)) 
						{
							ImgDims newDims = wrapImgView2(currentImgSection, currentImgView);
							dimsList.set(clickedBtnPosition, newDims);
							ispicwrapped.set(clickedBtnPosition, true);
						}
						ShowImgSctn(currentImgSection);
						isCardImageShowing.set(clickedBtnPosition, true);
					}
					else
					{
						HideImgSctn(currentImgSection);
						isCardImageShowing.set(clickedBtnPosition, false);
					}

				}
			});

			return view;
		}

		/**
		 * Picks one of five drawables by the item value modulo 5, so item 7 gets img_nature3,
		 * loading each through the memory cache.
		 */
		private void setImageView(ViewHolder viewHolder, int position) 
		{


			final int imageResId;
			switch (getItem(position) % 5) {
			case 0:
				imageResId = R.drawable.img_nature1;
				break;
			case 1:
				imageResId = R.drawable.img_nature2;
				break;
			case 2:
				imageResId = R.drawable.img_nature3;
				break;
			case 3:
				imageResId = R.drawable.img_nature4;
				break;
			default:
				imageResId = R.drawable.img_nature5;
				break;
			}

			Bitmap bitmap = getBitmapFromMemCache(imageResId);
			if (bitmap == null) {

				bitmap = BitmapFactory.decodeResource(mContext.getResources(), imageResId);
				addBitmapToMemoryCache(imageResId, bitmap);
			}

			viewHolder.imageView.setImageBitmap(bitmap);
		}

		/**
		 * Puts the bitmap only when the key is absent, keeping the first cached bitmap for that
		 * key.
		 */
		private void addBitmapToMemoryCache(int key, Bitmap bitmap) {
			if (getBitmapFromMemCache(key) == null) {
				mMemoryCache.put(key, bitmap);
			}
		}

		private Bitmap getBitmapFromMemCache(int key) {
			return mMemoryCache.get(key);
		}

		/**
		 * Caches a row's child views in the row's tag so a recycled row skips the lookups.
		 */
		private class ViewHolder
		{
			TextView textView;
			TextView textView2;
			ImageView imageView;
			ImageButton showImagebtn;
			LinearLayout mImageSection;
			ImageView theCardImage;
		}
	}
	/**
	 * Stores the whole list as one string joined with a fixed separator; commit writes
	 * synchronously.
	 */
	public static void tinyDBputList(String key, ArrayList<String> marray, Context context) { 	
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		String[] mystringlist = marray.toArray(new String[marray.size()]);
		editor.putString(key, TextUtils.join("\u201a\u2017\u201a",mystringlist));
		editor.commit();	
	}

	public static void tinyDBputint(String key, int value, Context context) { 	
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, value);
		editor.commit();	
	}
	public static void tinyDBputString(String key, String value, Context context) { 	
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();	
	}

	public static void tinyDBputBoolean(String key, Boolean mboolean, Context context) { 	
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, mboolean);
		editor.commit();	
	}
	/**
	 * Missing keys read as 0, so a deck with no stored counter starts its image numbers at 1.
	 */
	public static int tinyDBgetint(String key, Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		return preferences.getInt(key, 0);
	}
	/**
	 * A missing title reads as "non".
	 */
	public static String tinyDBgetString(String key, Context context) 
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		return preferences.getString(key,"non");

	}
	/**
	 * Splits the stored string on the same separator tinyDBputList joins with; a missing key gives
	 * an empty list, and the result is a new modifiable ArrayList.
	 */
	public static ArrayList<String> tinyDBgetList(String key, Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String mylist[] = TextUtils.split(prefs.getString(key, ""), "\u201a\u2017\u201a");
		ArrayList<String> gottenlist = new ArrayList<String>(Arrays.asList(mylist));
		return gottenlist;
	}
	public static Boolean tinyDBgetBoolean(String key, Context context) {

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		return preferences.getBoolean(key, false);
	}


	/**
	 * Parses the card number shown in a row; it is one more than the card index, so callers
	 * subtract 1.
	 */
	public int getCardnum(View view){

		TextView mtxtview = (TextView) view.findViewById(R.id.activity_googlecards_card_textview);
		String theid = mtxtview.getText().toString();
		int cardNum = Integer.valueOf(theid);
		return cardNum;
	}

	/**
	 * Loads the selected card into titles, TextViews and editors; the " " placeholder is cleared
	 * from the TextViews last, because setting the editors mirrors " " into them through the
	 * watchers.
	 */
	public void setcorrespondingtexttoeditors()
	{
		String cardnum = Integer.toString(selecteditemposition + 1);
		mcardfaceTitle.setText(" Card " + cardnum + " face");
		mcardBackTitle.setText(" Card " + cardnum + " back");
		mcardFacetextview.setText(deckFace.get(selecteditemposition));
		mcardBackTextview.setText(deckBack.get(selecteditemposition));
		cardFaceEditor.setText(deckFace.get(selecteditemposition));
		cardBackEditor.setText(deckBack.get(selecteditemposition));
		if(mcardFacetextview.getText().toString().equals(" ")) mcardFacetextview.setText("");
		if(mcardBackTextview.getText().toString().equals(" ")) mcardBackTextview.setText("");
	}

	/**
	 * Clearing the editors also fires the watchers, which mirror the empty text into the
	 * TextViews.
	 */
	public void clearfields()
	{
		mcardfaceTitle.setText("");
		mcardBackTitle.setText("");
		mcardFacetextview.setText("");
		mcardBackTextview.setText("");
		cardFaceEditor.setText("");
		cardBackEditor.setText("");
	}

	/**
	 * Visibility of cardFaceAndBack is what the list and button handlers test with isShown to
	 * decide whether the editor is open.
	 */
	public void showeditors() 
	{
		cardFaceAndBack.setVisibility(View.VISIBLE);	
		typingzone.setVisibility(View.VISIBLE);
		cardready.setVisibility(View.VISIBLE);
	}

	public void HideEditors()
	{
		cardFaceAndBack.setVisibility(View.GONE);	
		typingzone.setVisibility(View.GONE);
		cardready.setVisibility(View.GONE);
	}

	/**
	 * Hides the soft keyboard for whichever of the two editors holds it.
	 */
	public void Hidekeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(cardBackEditor.getWindowToken(), 0); 
		imm.hideSoftInputFromWindow(cardFaceEditor.getWindowToken(), 0);
	}  

	/**
	 * Posted to the list so the selection happens after the adapter change is laid out; a new card
	 * selects the last adapter item, an edited one its own position.
	 */
	private void scrollToBottom(final boolean newcard) {
		listView.post(new Runnable() {
			public void run() { 
				if (newcard)
				{
					int newposition = mGoogleCardsAdapter.getCount() - 1 ; 
					listView.setSelection(newposition);  
				}
				else listView.setSelection(selecteditemposition);


			} 
		}); 

	}

	/**
	 * Copies the queued positions into an int array in the order they were queued, a null entry
	 * staying 0, and passes them to deletepositions.
	 */
	public void deleteUnwantedCards()
	{
		int[] tobedeleted = new int[tobyebye.size()];

		for (int i = 0; i < tobyebye.size(); ++i)
		{
			if (tobyebye.get(i) != null) tobedeleted[i] = tobyebye.get(i);
		}

		deletepositions(deckFace, tobedeleted);
	}

	public void deleteImageFile(String path)
	{
		File thisFile = new File(path); 
		if(thisFile.exists()) thisFile.delete();
	}

	/**
	 * For each position removes the face, back and path entries and deletes the image file when
	 * the path is not " ".
	 */
	public void deletepositions(ArrayList<String> cardsidelist, int[] reverseSortedPositions) {
		for (int position : reverseSortedPositions) {
			deckFace.remove(position);
			deckBack.remove(position);
			if(!imgPathList.get(position).equals(" ")) 
			{
				File thisFile = new File(imgPathList.get(position)); 
				if(thisFile.exists()) thisFile.delete();	
			}
			imgPathList.remove(position);
		} 
	}

	/**
	 * Sets up the list like onCreate but with a SwipeDismissAdapter in between that reports
	 * dismissals to this activity's onDismiss.
	 */
	public void oncreacteAdapters()
	{
		mGoogleCardsAdapter = new GoogleCardsAdapter(this);
		swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(new SwipeDismissAdapter(mGoogleCardsAdapter, this,mcontext));
		swingBottomInAnimationAdapter.setAbsListView(listView);
		listView.setAdapter(swingBottomInAnimationAdapter); 
		mGoogleCardsAdapter.addAll(getItems());
	}

	/**
	 * Shows a toast of the given length at the default position.
	 */
	public void Toast(String thetext, int HowLong)
	{
		Toast.makeText(getApplicationContext(),thetext,HowLong).show();
	}

	/**
	 * Shows a long toast centred on the screen.
	 */
	public void Toast(String thetext)
	{
		Toast toast = Toast.makeText(getApplicationContext(),thetext,Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
