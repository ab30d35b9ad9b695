/*
 * Runs the flash-card editing screen for one deck. It reads the deck's face texts, back texts and
 * image paths from default shared preferences, under keys built from the stored deck id, and shows
 * each card as a numbered row that the user can add, edit, give a picture or delete. The per-card
 * lists are kept parallel by card index, and a row finds its data by parsing its own number label
 * back into that index. The ready button commits an edit to the lists and to preferences, while
 * deletions are only queued until the exit button applies them. Pictures from the camera or
 * gallery are downsampled, rotated and saved as PNG files on external storage, and full access for
 * pictures is bought through the in-app billing service bound in onCreate.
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
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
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
import android.view.ViewPropertyAnimator;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.alroza.flashcardsLite.R;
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

/**
 * Implements OnDismissCallback so a swipe-dismiss adapter or the undo callback can route removals
 * to onDismiss. Most of the screen's behaviour is attached in the GoogleCardsAdapter constructor
 * rather than in onCreate.
 */
public class CardEditor extends Activity  implements OnDismissCallback {

	/**
	 * Deck number read from preferences. Every per-deck preference key and picture file name is
	 * built from it; deck 3, for example, gives the key deck3face.
	 */
	int deckid;
	/**
	 * Face text per card. A blank face is stored as a single space rather than an empty string.
	 */
	ArrayList<String> deckFace;
	ArrayList<String> deckBack;
	/**
	 * Picture file path per card, or a single space when the card has no picture. That marker is
	 * tested throughout instead of null.
	 */
	ArrayList<String> imgPathList;
	/**
	 * Decoded bitmap per card, or null where there is no picture. Filled at startup and whenever a
	 * card is committed.
	 */
	ArrayList<Bitmap> cardImageBitmaps;
	/**
	 * Whether each row's picture panel is open, so getView can restore that state when it binds a
	 * recycled row.
	 */
	ArrayList<Boolean> isCardImageShowing;
	/**
	 * Whether a row's picture panel has been sized to its image. dimsList holds the size recorded
	 * at that moment.
	 */
	ArrayList<Boolean> ispicwrapped;
	ArrayList<ImgDims> dimsList;

	/**
	 * Index into the per-card lists of the card being edited. It is set from the tapped row's
	 * label and reused by the ready, delete-image and picture-tap handlers.
	 */
	int selecteditemposition;
	/**
	 * Adapter positions chosen for deletion from the popup menu. They reach the stored lists only
	 * when deleteUnwantedCards runs on exit.
	 */
	ArrayList<Integer> tobyebye; 
	int toberemovedposition;
	/**
	 * Number of items given to the adapter. It is also the item value of the next new card,
	 * because items are 0-based card indexes.
	 */
	int maxnum;

	int maxFreeDecks;
	Context mcontext;	
	TinyDB tinyDB;

	private TextView mcardfaceTitle;
	private TextView mcardBackTitle;
	private TextView mcardFacetextview;
	private TextView mcardBackTextview;
	private EditText cardFaceEditor;
	private EditText cardBackEditor;
	private ImageButton cardready;

	private LinearLayout cardFaceAndBack, faceholder, backholder, rotatingLayout, cardFactory;
	private FrameLayout textAndImageLayout;
	private ImageButton cardFaceready;
	private ImageButton cardBackready;
	private ImageButton addnewcard;
	private ImageButton ExitButton;

	/**
	 * Static so MyDeleteItemCallback can reach it as CardEditor.listView.
	 */
	private static ListView listView;

	private GoogleCardsAdapter mGoogleCardsAdapter;
	private SwingBottomInAnimationAdapter swingBottomInAnimationAdapter;

	/**
	 * The ready buttons clear these just before they empty an editor, so that one text change is
	 * not mirrored into the preview. The watcher then sets the flag back to true.
	 */
	Boolean updatingFace;
	Boolean updatingBack;

	private PopupMenu popupMenu;

	/**
	 * Preference keys for this deck, built in onCreate from deckid.
	 */
	String mImgListname; 
	String mhighestImgNumname;
	String mDeckfacename; 
	String mDeckbackname; 

	private LinearLayout typingzone;

	private ImageButton addImgBtn;
	private ImageButton deleteImgBtn;
	private ImageButton showImgBtn;
	private ImageButton fromCameraBtn;
	private ImageButton fromGalleryBtn;

	private ImageView cardImageView;
	private View  roundCornerBorder;

	String DeckTitleappended;
	String DeckTitle;

	Boolean newcard;

	private LinearLayout imageSection; 

	/**
	 * True while a newly taken or picked picture waits in resizedImgViewImage for the ready button
	 * to save it.
	 */
	Boolean currentCardImgChanged;


	Bitmap resizedImgViewImage;

	boolean enlargeImageToastShown;
	View selectedView;

	/**
	 * Running counter for picture file names. It is persisted per deck, so each committed picture
	 * gets a new file name.
	 */
	int highestImgNum; 
	String uniqueImagename;
	Boolean imgIsShowing;
	private File mFolder = null;
	/**
	 * Folder below the external storage directory that holds card pictures and the camera's
	 * temporary file.
	 */
	public static String DEFAULT_APP_IMAGEDATA_DIRECTORY = "DK_FlashCardsLite/DeckImages";  
	public static final String SAVED_FILE_EXTENSION = "png";
	/**
	 * Path produced by the last setupFolderPath call. The ready handler reads this field right
	 * after calling it to learn where the PNG is written.
	 */
	String savePath;
	/**
	 * Path of the file the camera writes to. onActivityResult reads it and then deletes it.
	 */
	String tempImagePath;
	/**
	 * Set when the user removes the picture during an edit, so the ready handler also hides that
	 * row's picture button.
	 */
	Boolean origImgDeleted;
	ArrayList<View> myImgSectionList;
	/**
	 * Looks up all views, loads the deck's lists and flags, binds the billing service and builds
	 * the adapter. The adapter must come last, because its constructor attaches listeners to the
	 * views found here.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_flash_editor);
		mcontext =  getApplicationContext();
		tinyDB = new TinyDB(mcontext);
		listView = (ListView) findViewById(R.id.activity_googlecards_listview);
		ExitButton = (ImageButton) findViewById(R.id.Finished); 

		addImgBtn  = (ImageButton) findViewById(R.id.add_image_btn);
		deleteImgBtn = (ImageButton) findViewById(R.id.delete_image_btn);
		showImgBtn = (ImageButton) findViewById(R.id.show_image_btn);
		cardImageView = (ImageView) findViewById(R.id.activity_googlecards_card_imageview); 
		roundCornerBorder = findViewById(R.id.round_corner_view);
		imageSection = (LinearLayout) findViewById(R.id.image_section);
		textAndImageLayout = (FrameLayout) findViewById(R.id.text_and_image_section);
		typingzone = (LinearLayout) findViewById(R.id.typing_zone);

		cardFaceAndBack = (LinearLayout) findViewById(R.id.card_face_and_back); 
		faceholder = (LinearLayout) findViewById(R.id.cardfaceeditor);
		backholder = (LinearLayout) findViewById(R.id.cardbackeditor);

		rotatingLayout = (LinearLayout) findViewById(R.id.rotating_layout);
		cardFactory = (LinearLayout) findViewById(R.id.cardfactory);

		cardFaceready = (ImageButton) findViewById(R.id.cardfacetextboxdone);
		cardBackready = (ImageButton) findViewById(R.id.cardbacktextboxdone);
		cardready = (ImageButton) findViewById(R.id.cardreadyButton);
		addnewcard = (ImageButton) findViewById(R.id.addcard);

		mcardfaceTitle = (TextView) findViewById(R.id.cardface_title);
		mcardBackTitle = (TextView) findViewById(R.id.cardback_title);
		mcardFacetextview = (TextView) findViewById(R.id.cardface_textview);
		mcardBackTextview = (TextView) findViewById(R.id.cardback_textview);
		cardFaceEditor = (EditText) findViewById(R.id.cardfacetextbox);
		cardBackEditor = (EditText) findViewById(R.id.cardbacktextbox);


		// Editor text is mirrored into the previews from the start.
		updatingFace = true;
		updatingBack = true;


		// The popup is anchored to the list and offers one item; the menu listener matches it by
		// the DELETE_CARD id.
		popupMenu = new PopupMenu(getApplicationContext(), listView);
		popupMenu.getMenu().add(Menu.NONE, DELETE_CARD, 0, "Delete Card");

		// The editors stay hidden until a card is added or tapped.
		HideEditors();  
		tobyebye = new ArrayList<Integer>();

		// A missing preference int reads as 0, so with no stored data the deck id and the
		// free-deck allowance are both 0.
		maxFreeDecks = tinyDBgetint("maxfreedecks", getApplicationContext());
		deckid = tinyDBgetint("deckid", getApplicationContext());
		DeckTitleappended = "deck" + deckid + "Title";
		DeckTitle = tinyDBgetString(DeckTitleappended, getApplicationContext());

		mhighestImgNumname = "deck" + deckid + "highestImgNum";
		highestImgNum = tinyDBgetint(mhighestImgNumname, getApplicationContext());

		// Turning the list through 180 degrees draws it upside down. Adapter item 0 sits at the
		// bottom, and appended cards appear at the top.
		listView.setRotation(180f);  


		mDeckfacename = "deck" + deckid + "face";
		mDeckbackname = "deck" + deckid + "back";
		mImgListname = "deck" + deckid + "imagePathList";
		mhighestImgNumname = "deck" + deckid + "highestImgNum"; 


		// A deck with no saved data gives empty lists, since an absent key splits into no entries.
		deckFace = tinyDBgetList(mDeckfacename, getApplicationContext() );
		deckBack = tinyDBgetList(mDeckbackname, getApplicationContext());
		imgPathList = tinyDBgetList(mImgListname, getApplicationContext());

		cardImageBitmaps = new ArrayList<Bitmap>();
		isCardImageShowing = new ArrayList<Boolean>(); 
		ispicwrapped  = new ArrayList<Boolean>();

		myImgSectionList = new ArrayList<View>();	
		dimsList = new ArrayList<ImgDims>();

		// This must run after the three lists are loaded, because it sizes the bitmap and flag
		// lists to deckFace's length.
		preloadImageLists();

		maxnum = deckFace.size();

		getActionBar().setTitle(DeckTitle);	

		// Binding completes asynchronously. mService stays null until onServiceConnected runs, and
		// buy and the purchase thread depend on it.
		bindService(new Intent("com.android.vending.billing.InAppBillingService.BIND"),
				mServiceConn, Context.BIND_AUTO_CREATE);

		// The constructor attaches every click, text and list listener, so all views above must
		// already be looked up.
		mGoogleCardsAdapter = new GoogleCardsAdapter(this);

		new ContextualUndoAdapter(mGoogleCardsAdapter, R.layout.undo_row, R.id.undo_row_undobutton);

		swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(mGoogleCardsAdapter);
		swingBottomInAnimationAdapter.setAbsListView(listView);
		// The animation adapter wraps the card adapter, and the list shows the wrapper. The items
		// added next are the card indexes 0 to maxnum-1.
		listView.setAdapter(swingBottomInAnimationAdapter);
		mGoogleCardsAdapter.addAll(getItems());     

		newcard = false; 
		resizedImgViewImage = null;
		currentCardImgChanged = false;
		imgIsShowing = false;
		origImgDeleted = false;
		enlargeImageToastShown = false;
		imageSection.setVisibility(View.INVISIBLE);
		cardFactory.setVisibility(View.GONE);

	}

	private static final int DELETE_CARD = 1;
	ArrayList<Integer> items = new ArrayList<>();
	/**
	 * Appends 0 to maxnum-1 to the items field and returns it. With maxnum 3 the adapter receives
	 * 0, 1 and 2, which getView labels as cards 1, 2 and 3.
	 */
	private ArrayList<Integer> getItems() {
		for (int i = 0; i < maxnum; i++) {     
			items.add(i);
		}
		return items;
	}

	/**
	 * Undo callback that turns one confirmed deletion into a single-element onDismiss call.
	 */
	private class MyDeleteItemCallback implements ContextualUndoAdapter.DeleteItemCallback {
		@Override
		public void deleteItem(final int position) {
			final int[] tobedeleted = {position};
			onDismiss(CardEditor.listView, tobedeleted);
		}

	}

	/**
	 * Removes each dismissed position from the adapter only; the stored card lists are not changed
	 * here. A negative position is treated as 0.
	 */
	@Override
	public void onDismiss(AbsListView listView, int[] reverseSortedPositions) {
		for (int position : reverseSortedPositions) {
			if( position >= 1){
				mGoogleCardsAdapter.remove(position);                            
				mGoogleCardsAdapter.notifyDataSetChanged();

			}else{
				position = 0;
				mGoogleCardsAdapter.remove(position);                             
				mGoogleCardsAdapter.notifyDataSetChanged();

			}
		}
	}


	/**
	 * Shows the bitmap full width in a zoomable PhotoView dialog. When shouldRecycle is true, the
	 * view is cleared and the bitmap recycled on dismissal. Callers pass false for a bitmap that
	 * is still needed elsewhere.
	 */
	public void showEnlargeDialog(final Bitmap bm, final boolean shouldRecycle)
	{
		final Dialog infoDialog = new Dialog(CardEditor.this);
		infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		infoDialog.setContentView(R.layout.enlarge_image_dialog);
		final PhotoView photoView = (PhotoView) infoDialog.findViewById(R.id.iv_photo);
		photoView.setImageBitmap(bm);

	    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
	    lp.copyFrom(infoDialog.getWindow().getAttributes());
	    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
	    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

		infoDialog.show();
	    // The width and height are applied after show, once the dialog has its window.
	    infoDialog.getWindow().setAttributes(lp);
		infoDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			public void onDismiss(DialogInterface dialog)
			{
				if (shouldRecycle && bm != null)
				{
					photoView.setImageDrawable(null);
					bm.recycle();
				}
			}
		});

	}


	/* Buy Full access called from here */ 


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The full-access item opens the purchase dialog; every other item gets the default
		// handling.
		boolean returnvalue;
		switch (item.getItemId()) { 
		case  R.id.get_full_Access:
			showGetAccessDialog(CardEditor.this, "Activate Full Access now? \n \u2022 Unlimited decks \n \u2022 Cards with pictures");
			returnvalue =  true;
			break;
		default: 
			returnvalue =   super.onOptionsItemSelected(item);
		}
		return returnvalue;
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The purchase menu is inflated only while the stored full-access flag is false.
		MenuInflater inflater = getMenuInflater(); Boolean fullAccessGotten = tinyDBgetBoolean("fullaccessgotten", getApplicationContext());
		if( ! fullAccessGotten){
			inflater.inflate(R.menu.access_menu_button, menu);
		}
		return super.onCreateOptionsMenu(menu);

	}


	//GET ACCESS STUFF

	@Override
	public void onDestroy() {  
		// Releases the billing binding made in onCreate.
		super.onDestroy();  
		if (mServiceConn != null) {  
			unbindService(mServiceConn);  
		}
	}
	/**
	 * Billing service proxy. It is null until the service connects and again after it disconnects.
	 */
	private IInAppBillingService mService;  
	private ServiceConnection mServiceConn = new ServiceConnection() {  
		@Override  
		public void onServiceDisconnected(ComponentName name) {  
			mService = null;  
		}  

		@Override  
		public void onServiceConnected(ComponentName name,   
				IBinder service) {  
			// Once connected, a background thread asks for owned in-app items with API version 3
			// and consumes every one reported. The binder calls are kept off the main thread.
			mService = IInAppBillingService.Stub.asInterface(service);
			Thread xThread = new Thread(){
				@Override
				public void run() { 
					Bundle ownedItems;
					try {
						ownedItems = mService.getPurchases(3, 
								getPackageName(), "inapp", null);
						// A response code of 0 means the query succeeded; any other code skips
						// consumption.
						int response = ownedItems.getInt("RESPONSE_CODE");
						if (response == 0) {
							ArrayList<String> purchaseDataList =ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
							if (purchaseDataList != null) {
								for (int i = 0; i < purchaseDataList.size(); ++i) {
									String purchaseData = purchaseDataList.get(i);
									JSONObject json = new JSONObject(purchaseData);
									// Each purchase record is a JSON string, and its purchaseToken
									// identifies the purchase to consumePurchase.
									mService.consumePurchase(3, getPackageName(), json.getString("purchaseToken"));
								}
							}
						}


					} catch (RemoteException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}               
				} // run
			}; // xThread
			xThread.start(); 
		}  
	};  

	/**
	 * Request codes that onActivityResult switches on. The purchase flow started by buy uses 1001.
	 */
	final int SELECT_PHOTO = 100;
	static final int REQUEST_TAKE_PHOTO = 2;
	/**
	 * Handles the gallery pick, the camera shot and the purchase flow by request code. A cancelled
	 * or failed result is ignored, leaving the card's picture state as it was.
	 */
	@Override  
	protected void onActivityResult(int requestCode, int resultCode,  
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case SELECT_PHOTO: //Running custom dialog and then getting photo from gallery
				if(resultCode == RESULT_OK){  
					Uri selectedImageUri = data.getData();

					try {

						// Gallery pick: a downsampled copy is decoded, rotated by the media store
						// orientation and held as the pending picture.
						resizedImgViewImage = decodeUri(selectedImageUri);
						resizedImgViewImage = FlipIfWrongRotation(resizedImgViewImage,
								selectedImageUri);

						cardImageView.setImageBitmap(resizedImgViewImage);
					} catch (FileNotFoundException e) {
						// the picked image can't be opened: the card keeps its picture
						break;
					}
					// Reached only when decoding succeeded. It marks a pending picture and
					// switches the buttons to the has-picture layout.
					currentCardImgChanged = true;
					origImgDeleted = false;
					addImgBtn.setVisibility(View.GONE);
					showImgBtn.setVisibility(View.VISIBLE);
					int padding = 9;

					imageSection.setPadding(padding, padding, padding, padding);  
					hideBtnForImgAvailable();

					break;
				}
				
				wrapImgView2(imageSection, cardImageView); 

				break;
				
				
			case REQUEST_TAKE_PHOTO: 

				try {    
					// Camera shot: the full image is in tempImagePath, so it is decoded
					// downsampled and rotated according to its EXIF tag.
					resizedImgViewImage = decodePath(tempImagePath);

					resizedImgViewImage = rotateImageHaveingPath(
							tempImagePath, resizedImgViewImage);

					cardImageView.setImageBitmap(resizedImgViewImage);

				} catch (FileNotFoundException e){
					e.printStackTrace();
				} catch (IOException e){
					e.printStackTrace();
				}

				// These flags and buttons are set even if decoding threw. In that case
				// resizedImgViewImage keeps its earlier value.
				currentCardImgChanged = true;
				origImgDeleted = false;
				addImgBtn.setVisibility(View.GONE);
				showImgBtn.setVisibility(View.VISIBLE);

				int padding = 9;
				imageSection.setPadding(padding, padding, padding, padding);  
				hideBtnForImgAvailable();
				// The temporary camera file can go, because the decoded bitmap stays in memory
				// until the ready button saves it under a unique name.
				deleteImageFile(tempImagePath);
				break;
			default: 
				// Only results from buy, with request code 1001 and purchase data attached, go
				// further.
				if (requestCode != 1001 || data == null
						|| data.getStringExtra("INAPP_PURCHASE_DATA") == null) {
					break;
				}
				Bundle purchaseExtras = data.getExtras();
				Object purchaseResponse = purchaseExtras == null ? null : purchaseExtras.get("RESPONSE_CODE");
				// An explicit nonzero response code stops here. A missing or non-numeric code is
				// let through.
				if (purchaseResponse instanceof Number && ((Number) purchaseResponse).intValue() != 0) {
					break;
				}
				Toast.makeText(CardEditor.this, "Full Access activated!", Toast.LENGTH_LONG).show();
				Toast.makeText(CardEditor.this, "Thank you", Toast.LENGTH_LONG).show();
				Thread xThread = new Thread() {  
					@Override  
					public void run() {  
						try {  
							// The flag is stored only if the purchase is the full-access product
							// and consuming it returns 0. The thanks toasts are shown before this
							// check.
							JSONObject  json = new JSONObject(data.getStringExtra("INAPP_PURCHASE_DATA"));  
							if (!"full_access_activation".equals(json.optString("productId"))) {
								return;
							}
							int consumeResponse = mService.consumePurchase(3, getPackageName(), json.getString("purchaseToken"));
							if (consumeResponse != 0) {
								return;
							}
							boolean fullAccessGotten = true;
							// With this flag persisted, the menu item and the picture buttons stop
							// offering the purchase dialog.
							tinyDBputBoolean("fullaccessgotten", fullAccessGotten, getApplicationContext());



						} catch (JSONException e) {
							e.printStackTrace();  
						} catch (RemoteException e) {
							e.printStackTrace();
						}  
					} // run  
				}; // xThread  
				xThread.start();  

			}
		}
	}

	// Purchase API call    
	private void buy(String sku) {   
		// Asks the billing service for a purchase intent for sku and launches it with request code
		// 1001, whose result onActivityResult handles. It needs mService to be connected.
		Bundle buyIntentBundle;   
		PendingIntent pendingIntent;   
		try {  
			buyIntentBundle = mService.getBuyIntent(3,    
					getPackageName(), sku, "inapp",  "DKFlashCardEditor" );
			// When the bundle has no BUY_INTENT, nothing is launched.
			pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");  
			if (pendingIntent != null) {  
				startIntentSenderForResult(pendingIntent.getIntentSender(),  
						1001, new Intent(), 0, 0, 0);  
			}   
		} catch (RemoteException e) {  
			e.printStackTrace();  
		} catch (IntentSender.SendIntentException e) {  
			e.printStackTrace();  
		}  
	}

	/**
	 * Reads the EXIF orientation tag of the file at mpath and returns the bitmap turned 90, 180 or
	 * 270 degrees to match. Any other tag value returns mbitmap unchanged.
	 */
	public Bitmap rotateImageHaveingPath(String mpath, Bitmap mbitmap) throws IOException
	{
		Bitmap tobeRotatedimg = mbitmap; 
		ExifInterface ei = new ExifInterface(mpath);
		int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, 
				ExifInterface.ORIENTATION_NORMAL);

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
	 * Returns a new bitmap of the whole source turned by angle degrees, with filtering. A 400x300
	 * source turned 90 degrees comes back 300x400.
	 */
	public static Bitmap RotateBitmap(Bitmap source, float angle) 
	{
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		return Bitmap.createBitmap(
				source, 0, 0, 
				source.getWidth(), 
				source.getHeight(), 
				matrix, true);
	}



	/**
	 * Queries the media store orientation column for the URI and returns its value in degrees. It
	 * returns -1 when the query does not yield exactly one row.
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
	 * Rotates mbitmap by the media store orientation only when it is positive; -1 and 0 return the
	 * bitmap unchanged.
	 */
	public static Bitmap getCorrectlyOrientedImage(Context context, Uri photoUri, Bitmap mbitmap) throws IOException {

		int orientation = getOrientation(context, photoUri);

		if (orientation > 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(orientation);
			mbitmap = Bitmap.createBitmap(mbitmap, 0, 0, mbitmap.getWidth(), mbitmap.getHeight(), matrix, true);
		}	
		return mbitmap;
	}

	/**
	 * Same rotation as getCorrectlyOrientedImage, using the stored application context. Gallery
	 * picks use it because their orientation comes from the media store rather than from EXIF.
	 */
	private Bitmap FlipIfWrongRotation(Bitmap mbitmap, Uri theUri)
	{
		Bitmap resultBitmap = mbitmap;
		int orientation = getOrientation(mcontext, theUri);

		if (orientation > 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(orientation);
			resultBitmap = Bitmap.createBitmap(mbitmap, 0, 0, mbitmap.getWidth(), mbitmap.getHeight(), matrix, true);
		}
		return resultBitmap;
	}


	/**
	 * Reads the stored full-access flag; it is false when it was never written.
	 */
	public boolean fullAccessActivated(){    
		boolean fullAccessActivated = tinyDBgetBoolean("fullaccessgotten", getApplicationContext());
		return fullAccessActivated;
	}

	/**
	 * Shows the purchase dialog with theNotice as its text. The accept button starts the
	 * full-access purchase, and both buttons close the dialog.
	 */
	public void showGetAccessDialog(final Context thisScreenDotThis, String theNotice){

		final Dialog dialog = new Dialog(thisScreenDotThis);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.access_dialog); 

		ImageButton closeAcccessDialog = (ImageButton) dialog.findViewById(R.id.cancel_purchase);
		closeAcccessDialog.setOnClickListener( new OnClickListener()
		{
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		}); 

		ImageButton buyAccessBtn = (ImageButton) dialog.findViewById(R.id.accept_purchase);
		TextView noticeTv = (TextView) dialog.findViewById(R.id.access_notice_tv);
		noticeTv.setText(theNotice);
		buyAccessBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				buy("full_access_activation");
				dialog.dismiss();  

			}  
		});  
		dialog.show(); 
	}

	/** CARD Editor Stuff */

	@SuppressLint("NewApi") 
	public void HideImgSctn(final LinearLayout theImageSection) {
		// On API 16 and above, the panel slides down by its own height over 250 ms and only then
		// becomes invisible. Older versions hide it at once.
		if (Build.VERSION.SDK_INT >= 16) {
			// Do something for 16 and above versions    
			ViewPropertyAnimator a = theImageSection.animate();
			a.translationY(theImageSection.getHeight()).setDuration(250).withEndAction(new Runnable() {
				public void run() {
					theImageSection.setVisibility(View.INVISIBLE);
				}   });
		} else {
			theImageSection.setVisibility(View.INVISIBLE);
		}	
	}

	/**
	 * The start action moves the panel down by its height and makes it visible, then it slides
	 * back to translation 0, so it appears to rise into place. Older versions just show it.
	 */
	@SuppressLint("NewApi") 
	public void ShowImgSctn(final LinearLayout theImageSection) {
		if (Build.VERSION.SDK_INT >= 16) {
			// Do something for 16 and above versions  
			ViewPropertyAnimator a = theImageSection.animate();
			a.translationY(0 ).setDuration(250).withStartAction( new Runnable() {
				public void run() {
					theImageSection.setTranslationY(theImageSection.getHeight());
					theImageSection.setVisibility(View.VISIBLE);  
				}   });
		} else {
			theImageSection.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * Starts the camera app so that it writes a full-size image to a fixed temporary file in the
	 * picture folder.
	 */
	private void dispatchTakePictureIntent() {           
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Ensure that there's a camera activity to handle the intent
		if (takePictureIntent.resolveActivity(getPackageManager()) != null) {                  
			// setupFolderPath creates the folder if needed. tempImagePath is kept for
			// onActivityResult.
			tempImagePath = setupFolderPath("temp.png");        
			File photoFile = new File(tempImagePath);

			if (photoFile != null) {
				takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(photoFile)); 
				startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO); 
			}
		}
	}


	/**
	 * Compares the stored highestnumberever count with maxFreeDecks. Only a count strictly above
	 * the allowance returns true, and it also records limitReached through TinyDB. With an
	 * allowance of 3, a count of 4 is over the limit and 3 is not.
	 */
	public boolean limitReached(){

		int mHighestnum= tinyDBgetint("highestnumberever", getApplicationContext());
		boolean limitReached = false;
		if ( mHighestnum > maxFreeDecks){
			limitReached = true;
			tinyDB.putBoolean("limitReached" , true);
		} 
		return limitReached;
	}

	/**
	 * Brings the per-card lists to deckFace's length. A shorter imgPathList gets deckFace.size()
	 * single-space entries appended. Then each card's bitmap is decoded from its path, or left
	 * null for a space, and its flags start false.
	 */
	public void preloadImageLists(){
		int i;

		if (deckFace.size() > imgPathList.size()){
			for(i = 0; i < deckFace.size(); i++){
				imgPathList.add(" ");
			}
		}
		for(i = 0; i < deckFace.size(); i++){
			Bitmap currentBitmap = null;
			if (!imgPathList.get(i).equals(" ")){

				// decodeFile returns null for a missing or unreadable file, so such a card simply
				// has no bitmap.
				currentBitmap = BitmapFactory.decodeFile(imgPathList.get(i));

			}
			cardImageBitmaps.add(i, currentBitmap);	
			isCardImageShowing.add(i, false);

			ispicwrapped.add(i, false); 
			myImgSectionList.add(i, null);  
			dimsList.add(i, null);  
		}
	}

	/**
	 * Converts an adapter position into a child index of the list. Position 10, with first visible
	 * position 7 and no headers, is child 3.
	 */
	public int getActualPosition(int pos)
	{
		int wantedPosition = pos; // Whatever position you're looking for
		int firstPosition = listView.getFirstVisiblePosition() - listView.getHeaderViewsCount(); // This is the same as child #0
		int wantedChild = wantedPosition - firstPosition;
		return wantedChild;
	}

	/**
	 * Builds a path for imageName inside the picture folder on external storage, creating the
	 * folder on first use. The path is stored in savePath as well as returned. If creating the
	 * folder fails, it only logs and toasts, and the path is still returned.
	 */
	public String setupFolderPath(String imageName)
	{
		File sdcard_path = Environment.getExternalStorageDirectory();

		mFolder = new File(sdcard_path , DEFAULT_APP_IMAGEDATA_DIRECTORY );
		if(!mFolder.exists() ) 
		{    
			// try creating the directory
			if(!mFolder.mkdirs()) 
			{
				//Handle the error
				Log.e("While creatingsave path", "Default Save Path Creation Error");
				Toast("Default Save Path Creation Error");
			}
		}
		savePath = mFolder.getPath() + '/' + imageName;

		return savePath;
	}

	/**
	 * Writes bitmap as a full-quality PNG to strFileName, replacing any existing file. It returns
	 * true only when the file was newly created, compress succeeded, and the stream was flushed
	 * and closed. Null arguments or a failed delete return false at once.
	 */
	private boolean saveBitmapPNG(String strFileName, Bitmap bitmap) {
		if (strFileName == null || bitmap == null)
			return false;

		boolean bSuccess1 = false;

		File saveFile = new File(strFileName);
		if (saveFile.exists()) {
			if (saveFile.delete() == false) {
				return false;
			}
		}
		try {
			bSuccess1 = saveFile.createNewFile();
		} catch (IOException e1) {
			e1.printStackTrace();
		}             


		OutputStream out = null;
		boolean bSuccess2 = false;
		boolean bSuccess3 = false;

		try {
			out = new FileOutputStream(saveFile);
			bSuccess2 = bitmap.compress(Bitmap.CompressFormat.PNG,	// saving png format
					100, // 0 - 100 (0 = worst, 100 = best)
					out); // FileOutputStream

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.flush();
					out.close();
					bSuccess3 = true;  
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// A second close after the first attempt releases the stream even when flush
				// threw.
				if (out != null) {  // makes sure the outpustream is closed
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return bSuccess1 && bSuccess2 && bSuccess3;
	}

	/**
	 * Writes bm as PNG to the external storage directory with theFolderPath appended directly, so
	 * the path must begin with a separator. Any failure is reported by a toast and a log line.
	 */
	public void saveBitmapToSD(Bitmap bm, String theFolderPath)
	{

		try {
			String mFilePath = Environment.getExternalStorageDirectory() + theFolderPath;
			FileOutputStream stream = new FileOutputStream(mFilePath);
			bm.compress(CompressFormat.PNG, 100, stream);
			stream.flush();
			stream.close();
		} catch (Exception e) {
			Toast("Could not save");
			Log.e("Could not save", e.toString());
		}

	}


	/**
	 * Switches the card-face header to the has-picture layout. It shows the delete and show
	 * buttons, hides add, and narrows the title to 157 dp to make room; at 320 dpi that is 314 px.
	 */
	public void hideBtnForImgAvailable()
	{
		Context mycontext =  getApplicationContext();
		int DpToPex = (int) DpToPixel(157f, mycontext);

		deleteImgBtn.setVisibility(View.VISIBLE);
		showImgBtn.setVisibility(View.VISIBLE);

		LinearLayout.LayoutParams layoutParams =  new LinearLayout.LayoutParams(DpToPex ,LayoutParams.WRAP_CONTENT); 

		mcardfaceTitle.setLayoutParams(layoutParams); 
		addImgBtn.setVisibility(View.GONE);
	}
	/**
	 * Reverse of hideBtnForImgAvailable. It hides the picture buttons, shows add, and widens the
	 * title to 207 dp, since only one button sits beside it.
	 */
	public void hideBtnAfterDeleteImgBtnClicked()
	{
		Context mycontext =  getApplicationContext();
		int DpToPex = (int) DpToPixel(207f, mycontext);

		showImgBtn.setVisibility(View.GONE);
		deleteImgBtn.setVisibility(View.GONE);

		LinearLayout.LayoutParams layoutParams =  new LinearLayout.LayoutParams(DpToPex,LayoutParams.WRAP_CONTENT); 

		mcardfaceTitle.setLayoutParams(layoutParams); 
		addImgBtn.setVisibility(View.VISIBLE);
	}

	/**
	 * Gives the image view and its border the bitmap's aspect ratio at a fixed height of 152 dp.
	 * For a 1920x1080 bitmap at 320 dpi, the height is 304 px and the width is 16 * 304 / 9,
	 * truncated to 540.
	 */
	public void resizeImageViewDims(final ImageView theImage, final View roundBoarder, final Bitmap mbitmap)

	{
		Context mycontext =  getApplicationContext();
		int finalHieght = theImage.getWidth();

		AspectRatio mImageRatio = new AspectRatio(mbitmap.getWidth(), mbitmap.getHeight());
		int DpToPex = (int) DpToPixel(152f, getApplicationContext());

		int brandNewWidth = getNewWidth(DpToPex , mImageRatio);

		LayoutParams layoutParams = new FrameLayout.LayoutParams(brandNewWidth, ViewGroup.LayoutParams.MATCH_PARENT); 
		theImage.setLayoutParams(layoutParams);
		roundBoarder.setLayoutParams(layoutParams);
	}

	/**
	 * Reduces a width and height by their greatest common divisor. 1920x1080 becomes 16:9, since
	 * the gcd is 120.
	 */
	public class AspectRatio
	{
		int widthRatio;
		int heightRatio;

		public AspectRatio(int width, int height)
		{
			setRatio(width, height);
		}

		int gcd(int p, int q) 
		{
			// Euclid's algorithm. gcd(1920, 1080) steps through (1080, 840), (840, 240), (240,
			// 120) and (120, 0), and returns 120.
			return q == 0 ? p : gcd(q, p % q);
		}

		void setRatio( int a, int b )
		{

			int gcd = gcd(a,b);
			widthRatio =  a / gcd;
			heightRatio = b / gcd;
		}
	}

	/**
	 * Scales the ratio to the given height in pixels. The float result is truncated, so 540.44
	 * becomes 540.
	 */
	public int getNewWidth(int maxHieght, AspectRatio imgRatio)
	{
		float resultantWidth = (float) (imgRatio.widthRatio * maxHieght) / (float) imgRatio.heightRatio;

		return (int) resultantWidth;
	}



	/**
	 * Restores a panel, bottom-centred, to the size recorded when it was first wrapped, so a
	 * recycled row shows the same frame.
	 */
	public void setDims(LinearLayout theimageSection, ImgDims theDims)
	{
		LayoutParams layoutParams2 = new FrameLayout.LayoutParams(theDims.width,theDims.height); 	
		layoutParams2.gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;

		theimageSection.setLayoutParams(layoutParams2);
	}

	/**
	 * Size in pixels of a wrapped picture panel. The constructor takes the height before the
	 * width.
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
	 * Fits the panel around the image view's current size, with 12 px padding on the left, right
	 * and top and none at the bottom. A 300x200 px image view gives a 324x212 panel, which is
	 * returned so it can be reapplied later. The view must already be laid out, or its size reads
	 * 0.
	 */
	public ImgDims wrapImgView2(final LinearLayout theimageSection, final ImageView theImage)
	{
		int ImgGoalWidth = theImage.getWidth() + 12 + 12;
		int ImgGoalHieght = theImage.getHeight() + 12;

		LayoutParams layoutParams2 = new FrameLayout.LayoutParams(ImgGoalWidth,ImgGoalHieght);
		layoutParams2.gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
		theimageSection.setPadding(12, 12, 12, 0); 

		theimageSection.setLayoutParams(layoutParams2);

		ImgDims newDims = new ImgDims(ImgGoalHieght,ImgGoalWidth);
		return newDims;
	}

	/**
	 * Like wrapImgView2, but with 9 px padding on every side inside a frame 24 px larger in both
	 * directions, so 300x200 becomes 324x224.
	 */
	public ImgDims wrapImgViewLessPad(final LinearLayout theimageSection, final ImageView theImage)
	{
		int ImgGoalWidth = theImage.getWidth() + 24;
		int ImgGoalHieght = theImage.getHeight() + 24;

		LayoutParams layoutParams2 = new FrameLayout.LayoutParams(ImgGoalWidth,ImgGoalHieght);
		layoutParams2.gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
		theimageSection.setPadding(9, 9, 9, 9); 

		theimageSection.setLayoutParams(layoutParams2);

		ImgDims newDims = new ImgDims(ImgGoalHieght,ImgGoalWidth);
		return newDims;
	}


	/**
	 * Sets the panel to wrap its content in width, with a fixed height of maxhiegth dp, anchored
	 * bottom-centre. This clears any size left by an earlier wrap; 200 dp at 320 dpi is 400 px.
	 */
	public void resetImageViewDims(final LinearLayout theimageSection, int maxhiegth )
	{

		LayoutParams layoutParams2 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,(int) DpToPixel(maxhiegth, getApplicationContext())); 	
		layoutParams2.gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;

		theimageSection.setLayoutParams(layoutParams2);
	}

	/**
	 * Reads the image size without decoding pixels, then picks the largest power-of-two sample
	 * size that keeps both sides at or above 280 px. A 2000x1500 photo halves to 1000x750 and then
	 * to 500x375. It stops there because another halving would give 250, so the photo is decoded
	 * with inSampleSize 4.
	 */
	private Bitmap decodePath(String CamImgPath) throws FileNotFoundException
			{
				BitmapFactory.Options o = new BitmapFactory.Options();
				o.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(CamImgPath, o);


				// The new size we want to scale to
				final int REQUIRED_SIZE=280; 

				// Find the correct scale value. It should be the power of 2. 
				int width_tmp = o.outWidth, height_tmp = o.outHeight;
				int scale = 1;
				while(true){ 
					// Halving stops before either side would drop below 280. An image under 560 px
					// on either side keeps scale 1.
					if(width_tmp/2 < REQUIRED_SIZE || height_tmp/2 < REQUIRED_SIZE){
						break;
					}
					width_tmp /= 2;  
					height_tmp /= 2;
					scale *= 2;
				}

				// Decode with inSampleSize
				BitmapFactory.Options o2 = new BitmapFactory.Options();
				o2.inSampleSize = scale; 
				return BitmapFactory.decodeFile(CamImgPath, o2);





			}

			/**
			 * Same downsampling as decodePath, but reading from a content URI. The stream is
			 * opened twice because the first pass only measures bounds. It throws
			 * FileNotFoundException when the URI cannot be opened.
			 */
			private Bitmap decodeUri(Uri selectedImage) throws FileNotFoundException {

				//Decode image size
				BitmapFactory.Options o = new BitmapFactory.Options();
				o.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(getContentResolver().openInputStream(selectedImage), null, o);


				// The new size we want to scale to
				final int REQUIRED_SIZE=280;

				// Find the correct scale value. It should be the power of 2.
				int width_tmp = o.outWidth, height_tmp = o.outHeight;
				int scale = 1;
				while(true){
					if(width_tmp/2 < REQUIRED_SIZE || height_tmp/2 < REQUIRED_SIZE){
						break;
					}
					width_tmp /= 2;
					height_tmp /= 2;
					scale *= 2;
				}

				// Decode with inSampleSize
				BitmapFactory.Options o2 = new BitmapFactory.Options();
				o2.inSampleSize = scale;
				return BitmapFactory.decodeStream(getContentResolver().openInputStream(selectedImage), null, o2);

			}
	
	
	/**
	 * Makes the panel 24 dp larger than the image and centres it horizontally with a left margin,
	 * while the border fills the frame. With a 720 px container and a 300 px image, the margin is
	 * (720 - 324) / 2 = 198 px.
	 */
	public void wrapImageView(final FrameLayout  textAndImageSctn, final LinearLayout theimageSection,
			final ImageView theImage, final View roundBoarder)
	{
		Context mContext =  getApplicationContext();
		int finalHieght = theImage.getHeight();
		int finalWidth = theImage.getWidth();

		int TwoFourDPpadInPx = (int) DpToPixel(24f, mContext);

		LayoutParams layoutParams3 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		LayoutParams layoutParams2 = new FrameLayout.LayoutParams(finalWidth + TwoFourDPpadInPx ,finalHieght + TwoFourDPpadInPx);
		layoutParams2.gravity = Gravity.BOTTOM;

		int textAndImageWidth = textAndImageSctn.getWidth(); 
		float marginLeft =  textAndImageWidth - (finalWidth + 24);
		float newMarginLeft = marginLeft/2;

		layoutParams2.setMargins((int)newMarginLeft, 0, 0, 0);
		theimageSection.setLayoutParams(layoutParams2);
		roundBoarder.setLayoutParams(layoutParams3);
	}


	/**
	 * Converts pixels to dp by dividing by densityDpi / 160. At 480 dpi, 300 px is 100 dp.
	 */
	public static float PixelsToDp(float px, Context context){
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float dp = px / (metrics.densityDpi / 160f);
		return dp;
	}

	/**
	 * Inverse of PixelsToDp: at 320 dpi each dp is 2 px, so 152 dp becomes 304 px.
	 */
	public static float DpToPixel(float dp, Context context){
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float pixelvalue =  dp * (metrics.densityDpi / 160f);
		return pixelvalue;
	}


	/**
	 * Adapter whose items are card indexes. Its constructor also attaches the activity's button,
	 * list, menu and text listeners. getView binds each row from the activity's per-card lists.
	 */
	private class GoogleCardsAdapter extends ArrayAdapter<Integer> {

		/**
		 * Bitmap cache keyed by drawable resource id, filled and read through setImageView.
		 */
		private LruCache<Integer, Bitmap> mMemoryCache;
		/**
		 * Looks up the activity's list view by the same id, so it refers to the same view as the
		 * static field.
		 */
		ListView listView = (ListView) CardEditor.this.findViewById(R.id.activity_googlecards_listview);
		private Context mContext;
		View view;
		ViewHolder viewHolder; 

		public GoogleCardsAdapter(Context context) {
			super();
			mContext = context;

			// The cache capacity is the whole VM heap limit in kilobytes, the same unit in which
			// sizeOf reports each bitmap.
			final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

			final int cacheSize = maxMemory ;

			mMemoryCache = new LruCache<Integer, Bitmap>(cacheSize) {
				@Override
				protected int sizeOf(Integer key, Bitmap bitmap) {
					// The cache size will be measured in kilobytes rather than
					// number of items.
					return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
				}
			};


			// Starts a new card with empty editors; nothing enters the lists until the ready
			// button commits it.
			addnewcard.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) { 
					// A card can only be started while no editor is open. Otherwise the ready
					// button shakes to point the user at the open card.
					if ( ! cardFaceAndBack.isShown() )
					{
						cardFactory.setVisibility(View.VISIBLE);

						if (deckFace.isEmpty())
						{

							// For an empty deck the selection starts at 0; the ready handler then
							// advances it to 1.
							selecteditemposition = 0;
							newcard = true;
							showeditors();
							mcardfaceTitle.setText("Card Face");
							mcardBackTitle.setText("Card Back");

						} else { 
							newcard = true;
							showeditors();
							mcardfaceTitle.setText("Card Face");
							mcardBackTitle.setText("Card Back");

						}
					} else {
						Animation animationShake = AnimationUtils.loadAnimation( getApplicationContext(), R.anim.shake);
						cardready.startAnimation(animationShake);
					}


				}
			});

			// Commits the open editor to the lists and to preferences, updates the list rows, and
			// closes the editor.
			cardready.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					// A new card is appended to every per-card list at index deckFace.size(),
					// while an edited card overwrites its entries at selecteditemposition. Blank
					// texts are stored as a single space.
					if(newcard)
					{
						int newposition = deckFace.size();

						if(mcardFacetextview.getText().toString().equals(""))
						{
							deckFace.add( newposition, " ");
						} else{
							deckFace.add( newposition, mcardFacetextview.getText().toString());
						}

						if(mcardBackTextview.getText().toString().equals(""))
						{
							deckBack.add( newposition, " ");
						} else{
							deckBack.add( newposition, mcardBackTextview.getText() + "");
						}	

						// A pending picture is saved under the next counter value. For deck 3 with
						// counter 7, the file is Card37.png in the picture folder, and savePath,
						// set by setupFolderPath, becomes the card's path.
						if(currentCardImgChanged){

							highestImgNum++;
							uniqueImagename = "Card" + deckid + highestImgNum + ".png";
							setupFolderPath(uniqueImagename);
							saveBitmapPNG(savePath, resizedImgViewImage);	

							imgPathList.add(newposition, savePath);
							cardImageBitmaps.add(newposition, resizedImgViewImage);	
							isCardImageShowing.add(newposition, false);

							// The pending bitmap is now held in cardImageBitmaps, so the field is
							// cleared rather than recycled.
							resizedImgViewImage = null;
							currentCardImgChanged = false;

							ispicwrapped.add(newposition, false); 
							dimsList.add(newposition, null);  

						} else{
							imgPathList.add(newposition, " ");
							cardImageBitmaps.add(newposition, null);
							isCardImageShowing.add(newposition, false);

							ispicwrapped.add(newposition, false); 
							dimsList.add(newposition, null);  
						}

					} else {// else of if newcard

						// An edited card is updated in place at the index taken from the tapped
						// row's label.
						if(mcardFacetextview.getText().toString().equals("") == false) // if front is not blank
						{
							deckFace.set(selecteditemposition, mcardFacetextview.getText().toString());
						} else {
							deckFace.set(selecteditemposition, " ");


						}

						if(mcardBackTextview.getText().toString().equals(""))
						{
							deckBack.set(selecteditemposition, " ");
						} else{
							deckBack.set(selecteditemposition, mcardBackTextview.getText() + "");
						}

						if(currentCardImgChanged){

							highestImgNum++;
							uniqueImagename = "Card" + deckid + highestImgNum + ".png";
							setupFolderPath(uniqueImagename);
							saveBitmapPNG(savePath, resizedImgViewImage);	

							imgPathList.set(selecteditemposition, savePath);
							cardImageBitmaps.set(selecteditemposition, resizedImgViewImage);	



							// The tapped row view is updated directly, so it shows the new picture
							// button, size and bitmap without a rebind. Its panel starts closed
							// and unwrapped.
							LinearLayout corespImgsection = (LinearLayout) selectedView.findViewById(R.id.image_section);   

							ImageButton mImageBtn = (ImageButton) selectedView.findViewById(R.id.show_image_btn);
							mImageBtn.setVisibility(View.VISIBLE);

							isCardImageShowing.set(selecteditemposition, false);


							resizedImgViewImage = null;
							currentCardImgChanged = false;

							ImageView mImage = (ImageView) selectedView.findViewById(R.id.activity_googlecards_card_imageview);

							resetImageViewDims(corespImgsection,  200);
							ispicwrapped.set(selecteditemposition, false); 


							mImage.setImageBitmap(cardImageBitmaps.get(selecteditemposition));

							corespImgsection.setVisibility(View.INVISIBLE);   
						}

						// If the picture was removed during this edit, the delete button has
						// already blanked the path, so the row's panel and button are hidden.
						if(origImgDeleted){ 
							if ( imgPathList.get(selecteditemposition).equals(" " ))
							{
								LinearLayout corespImgsection = (LinearLayout) selectedView.findViewById(R.id.image_section);  
								corespImgsection.setVisibility(View.INVISIBLE);
								ImageButton mImgButton = (ImageButton) selectedView.findViewById(R.id.show_image_btn);
								mImgButton.setVisibility(View.GONE);
							}
						}

					}       

					// Shared teardown for both cases: hide the editor's picture panel and the
					// editors, and restore the no-picture header.
					imageSection.setVisibility(View.INVISIBLE); 
					imgIsShowing = false;
					origImgDeleted = false;
					hideBtnAfterDeleteImgBtnClicked();
					HideEditors();
					cardFactory.setVisibility(View.GONE);

					if (newcard)
					{

						// The new card's item is the old maxnum, which equals its index in the
						// lists, so its label reads maxnum + 1.
						mGoogleCardsAdapter.add(maxnum);
						mGoogleCardsAdapter.notifyDataSetChanged();
						maxnum++;   

						scrollToBottom(true);

						// After the first card of an empty deck is added, the selection moves to
						// 1; otherwise it points at the last card.
						if (selecteditemposition == 0)
						{
							selecteditemposition ++;
						}else {
							selecteditemposition = deckFace.size()-1;
						}
					}else{
						// For an edit, only the row's face text changes, and it is set directly on
						// the row view.
						TextView mtxtview = (TextView) selectedView.findViewById(R.id.activity_googlecards_card_textview2);
						mtxtview.setText(deckFace.get(selecteditemposition));
						scrollToBottom(false);
					}
					// Every commit writes the lists and the picture counter back to preferences,
					// so the card is kept even without pressing exit.
					tinyDBputList(mDeckfacename, deckFace, getApplication());  
					tinyDBputList(mDeckbackname, deckBack, getApplication());	
					tinyDBputList(mImgListname, imgPathList, getApplicationContext());
					tinyDBputint(mhighestImgNumname, highestImgNum, getApplicationContext());  
					Hidekeyboard();
					clearfields(); 
				}
			}); 
			// Opens a dialog offering the camera or the gallery. Both check full access and the
			// deck limit before starting.
			addImgBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					final Dialog dialog = new Dialog(CardEditor.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.camera_dialog); 

					fromCameraBtn = (ImageButton) dialog.findViewById(R.id.from_camera);
					fromGalleryBtn = (ImageButton) dialog.findViewById(R.id.from_gallery);

					fromCameraBtn.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v) {
							boolean fullAccessGotten= tinyDBgetBoolean("fullaccessgotten", getApplicationContext());

							// Pictures are refused only when access was not bought and
							// limitReached reports the stored count above the free allowance.
							if(!fullAccessGotten && limitReached()) {
								String mNotice = "Activate Full Access to add Pictures";
								showGetAccessDialog(CardEditor.this, mNotice);

							}else{

								// Before the camera starts, the panel height is reset to 132 dp;
								// the gallery path uses 152 dp.
								resetImageViewDims(imageSection, 132);
								imageSection.setVisibility(View.INVISIBLE);
								imgIsShowing = false;

								dispatchTakePictureIntent();
								dialog.dismiss();
							}
						}
					}); 

					fromGalleryBtn.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v) {
							boolean fullAccessGotten= tinyDBgetBoolean("fullaccessgotten", getApplicationContext());
							if(!fullAccessGotten && limitReached()) {
								String mNotice = "Activate Full Access to add Pictures";
								showGetAccessDialog(CardEditor.this, mNotice);

							}else{
								resetImageViewDims(imageSection, 152);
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

			// Toggles the editor's picture panel after fitting it around the image. The enlarge
			// hint toast appears only once per activity instance.
			showImgBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) { 

					wrapImgViewLessPad(imageSection, cardImageView);
					if (imgIsShowing){
						imageSection.setVisibility(View.INVISIBLE);
						imgIsShowing = false;
					}else{  
						imageSection.setVisibility(View.VISIBLE);
						imgIsShowing = true;
						if( ! enlargeImageToastShown)
						{
							Toast("Click the picture to enlarge");
							enlargeImageToastShown = true;
						}
					}
				}  
			});

			// For an existing card, the picture file is deleted at once and its path set to a
			// single space, before the edit is committed. For a new card, only the pending bitmap
			// is dropped.
			deleteImgBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if( ! newcard ) 
					{
						File file = new File (imgPathList.get(selecteditemposition)); 
						if(file.exists()){
							file.delete ();
						}
						imgPathList.set(selecteditemposition, " ");
					}
					imageSection.setVisibility(View.INVISIBLE);
					resizedImgViewImage = null; 
					currentCardImgChanged = false;
					origImgDeleted = true;
					hideBtnAfterDeleteImgBtnClicked();


				}  
			});

			// Tapping the picture enlarges it. A pending picture is shown as it is and kept; a
			// saved picture is decoded again from its file and recycled when the dialog closes.
			imageSection.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					if(currentCardImgChanged){ 
						showEnlargeDialog(resizedImgViewImage, false);
					}else{

						Bitmap bm = BitmapFactory.decodeFile(imgPathList.get(selecteditemposition)) ;
						showEnlargeDialog(bm, true);

					}
				}  
			}); 

			// Opens a card for editing. The index is the row's number label minus 1, the editors
			// are filled from the lists, and a saved picture is decoded from its path into the
			// editor's image view.
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override  	     
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if ( ! cardFaceAndBack.isShown() )
					{
						cardFactory.setVisibility(View.VISIBLE);
						selectedView = view;
						selecteditemposition = getCardnum(selectedView) - 1;
						showeditors();
						setcorrespondingtexttoeditors();
						if ( !imgPathList.get(selecteditemposition).equals(" ")){

							resetImageViewDims(imageSection, 152);

							String theImagePath = imgPathList.get(selecteditemposition);
							cardImageView.setImageBitmap(BitmapFactory.decodeFile(theImagePath));
							hideBtnForImgAvailable();
						}
						// Set after the picture check, so the ready button treats this as an edit
						// rather than a new card.
						newcard = false;
					}else{
						Animation animationShake = AnimationUtils.loadAnimation( getApplicationContext(), R.anim.shake);
						cardready.startAnimation(animationShake);
					} 
				}
			});
			// A long press remembers the adapter position and offers Delete Card, unless an editor
			// is open.
			listView.setOnItemLongClickListener(new OnItemLongClickListener(){
				@Override
				public boolean onItemLongClick(AdapterView<?> arg0, View view,
						int pos, long id) {
					if ( ! cardFaceAndBack.isShown() )
					{
						toberemovedposition = pos;
						popupMenu.show();
					}else{
						Animation animationShake = AnimationUtils.loadAnimation( getApplicationContext(), R.anim.shake);
						cardready.startAnimation(animationShake);
					} 
					return true;
				}
			});
			popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					switch (item.getItemId()) {
					case DELETE_CARD:
						// The row leaves the adapter now, but its position is queued in tobyebye,
						// so the stored lists change only on exit.
						mGoogleCardsAdapter.remove(toberemovedposition);
						tobyebye.add(toberemovedposition);
						mGoogleCardsAdapter.notifyDataSetChanged(); 
						break;
					}
					return false;
				}
			});
			listView.setOnScrollListener(new AbsListView.OnScrollListener()  {  
				@Override
				public void onScrollStateChanged(AbsListView view,int scrollState) {
				}
				@Override  
				public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {  

				}   });

			// Mirrors each change of the face editor into the face preview. When updatingFace was
			// cleared, this one change is skipped and the flag reset.
			cardFaceEditor.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					if(updatingFace)
					{
						mcardFacetextview.setText(cardFaceEditor.getText());
					} else{
						updatingFace = true;
					}

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});

			// Same mirroring for the back editor, controlled by updatingBack.
			cardBackEditor.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					if(updatingBack)
					{
						mcardBackTextview.setText(cardBackEditor.getText());
					} else{
						updatingBack = true;
					}

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			// When the face editor gains focus, it is refilled from the preview, which holds the
			// current face text.
			cardFaceEditor.setOnFocusChangeListener(new OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					
					if(hasFocus){

					    		cardFaceEditor.setText(mcardFacetextview.getText().toString());
					}
				}  
			}); 
			cardBackEditor.setOnFocusChangeListener(new OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(hasFocus){
						cardBackEditor.setText(mcardBackTextview.getText().toString());
					    		}
				}  
			});
			
			// A tap on an empty, focused editor refills it from the preview, for instance after
			// the ready button cleared it.
			cardFaceEditor.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {	
					
					String mText = cardFaceEditor.getText().toString();
					if(cardFaceEditor.hasFocus() && (mText.equals("")) ){
					    		cardFaceEditor.setText(mcardFacetextview.getText().toString());
					}
				}  
			});

			cardBackEditor.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					String mText = cardBackEditor.getText().toString();
					if(cardBackEditor.hasFocus() && (mText.equals("")) ){  
						cardBackEditor.setText(mcardBackTextview.getText().toString());
					   	}
				} 
			});
			// Empties the face editor but keeps the preview. updatingFace is cleared first so the
			// watcher skips this change; doing the steps the other way round would blank the
			// preview too.
			cardFaceready.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					updatingFace = false;
					cardFaceEditor.setText("");
					Hidekeyboard();
				}  
			});

			// Same as the face ready button, for the back editor and updatingBack.
			cardBackready.setOnClickListener(new OnClickListener() { 
				@Override
				public void onClick(View v) { 

					updatingBack = false;
					cardBackEditor.setText("");
					Hidekeyboard();
				}  
			});

			// Tapping the face area fills the editor from the preview and focuses it. If the
			// editor already has focus, nothing happens, so typing in progress is not overwritten.
			faceholder.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(cardFaceEditor.isFocused() == false) 
					{
						cardFaceEditor.setText(mcardFacetextview.getText().toString());
						cardFaceEditor.requestFocus();
					}
				}  
			});

			backholder.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(cardBackEditor.isFocused() == false) 
					{
						cardBackEditor.setText(mcardBackTextview.getText().toString());
						cardBackEditor.requestFocus();
					}  	           		
				}
			}); 			

			// Exit works only with the editors closed. Queued deletions are applied to the lists,
			// which are then saved before the activity finishes.
			ExitButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					if ( ! cardFaceAndBack.isShown() )
					{
						deleteUnwantedCards();
						tinyDBputList(mDeckfacename, deckFace, getApplication());
						tinyDBputList(mDeckbackname, deckBack, getApplication());
						tinyDBputList(mImgListname, imgPathList, getApplicationContext());
						finish();   
					}
					else{ 
						Animation animationShake = AnimationUtils.loadAnimation( getApplicationContext(), R.anim.shake);
						cardready.startAnimation(animationShake);
					}
				} 
			});  
		}
		/**
		 * Binds a row from item i, the card index. The label shows i + 1, the text shows face i,
		 * and for a card with a picture the panel is restored from isCardImageShowing,
		 * ispicwrapped and dimsList. A reused row keeps its holder in the view tag.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			view = convertView;
			if (view == null) {
				view = LayoutInflater.from(mContext).inflate(R.layout.activity_googlecards_card, parent, false);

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
			viewHolder.textView.setText(  (getItem(position) + 1 ) + ""); 
			viewHolder.textView2.setText(deckFace.get(getItem(position)));
			viewHolder.showImagebtn.setFocusable(false);
			// The panel starts hidden, so a recycled row never shows another card's picture.
			viewHolder.mImageSection.setVisibility(View.INVISIBLE);
			if ( ! imgPathList.get(getItem(position)).equals(" ") )
			{
				viewHolder.showImagebtn.setVisibility(View.VISIBLE); //show image btn  
				if (isCardImageShowing.get(getItem(position))){
					viewHolder.mImageSection.setVisibility(View.VISIBLE);
				}

				// Both branches reset the panel height to 200 dp and set the bitmap; a wrapped
				// card then gets its recorded size back.
				if( ! ispicwrapped.get(getItem(position))){

					resetImageViewDims(viewHolder.mImageSection, 200);
					viewHolder.theCardImage.setImageBitmap(cardImageBitmaps.get(getItem(position)));

				} else{
					resetImageViewDims(viewHolder.mImageSection, 200);
					viewHolder.theCardImage.setImageBitmap(cardImageBitmaps.get(getItem(position)));  
					setDims(viewHolder.mImageSection, dimsList.get(getItem(position)));     
				}

			} else{               
				viewHolder.showImagebtn.setVisibility(View.INVISIBLE);
			}

			// Each bind attaches a fresh listener. The handler finds its card from the button's
			// great-grandparent row view, not from the bound position.
			viewHolder.showImagebtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View currentBtn) {

					// The row's adapter position is turned into a child index to fetch the
					// on-screen row. The variable is then replaced by the card index read from the
					// row label.
					int clickedBtnPosition = listView.getPositionForView( (View) currentBtn.getParent().getParent().getParent());                  
					int assignedPos = getActualPosition(clickedBtnPosition);  

					View thisCard = listView.getChildAt(assignedPos);

					LinearLayout currentImgSection = ((LinearLayout)   thisCard.findViewById(R.id.image_section));
					ImageView currentImgView  = ((ImageView) thisCard.findViewById(R.id.activity_googlecards_card_imageview));            
                                           
					clickedBtnPosition = getCardnum(  (View) currentBtn.getParent().getParent().getParent()  ) - 1;

					if ( isCardImageShowing.get(clickedBtnPosition) == false){

						currentImgView.setImageBitmap(cardImageBitmaps.get(clickedBtnPosition));
						// The first time a card's picture is shown, the panel is wrapped around it
						// and the size recorded, so later binds can call setDims instead of
						// measuring again.
						if( ! ispicwrapped.get(clickedBtnPosition) ){

							ImgDims newDims =  wrapImgView2(currentImgSection, currentImgView);

							dimsList.set(clickedBtnPosition, newDims);
							ispicwrapped.set(clickedBtnPosition, true);  
						} 
						currentImgSection.setVisibility(View.VISIBLE);
						isCardImageShowing.set(clickedBtnPosition, true);
					} else{
						currentImgSection.setVisibility(View.INVISIBLE);
						isCardImageShowing.set(clickedBtnPosition, false); 
					}
				}  
			}); 	
			return view;
		}
		/**
		 * Draws one of five bundled drawables chosen by the card index modulo 5, so card index 7
		 * gives img_nature3. Each drawable is decoded once and then served from the cache.
		 */
		private void setImageView(ViewHolder viewHolder, int position) {
			int imageResId = 0;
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
			case 4:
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
		 * Stores the bitmap only when the key is absent, so a cached bitmap is never replaced.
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
		 * Holds a row's child views so getView can skip the lookups for recycled rows. imageView
		 * is read only by setImageView.
		 */
		private class ViewHolder {

			TextView textView;
			TextView textView2;
			LinearLayout mImageSection;
			ImageView theCardImage;
			ImageButton showImagebtn;
			ImageView imageView;
		}

	}
	/**
	 * Hides the soft keyboard, using the window token of each editor in turn.
	 */
	public void Hidekeyboard()
	{
		InputMethodManager imm = (InputMethodManager)getSystemService(
				INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(cardBackEditor.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(cardFaceEditor.getWindowToken(), 0);
	}

	/**
	 * Puts the card adapter behind a swipe-dismiss adapter that reports to this activity's
	 * onDismiss, then fills it from getItems. Each new GoogleCardsAdapter attaches all the
	 * listeners again, and getItems appends to its existing list.
	 */
	public void oncreacteAdapters(){
		mGoogleCardsAdapter = new GoogleCardsAdapter(this);
		swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(
				new SwipeDismissAdapter(mGoogleCardsAdapter, this, mcontext));                                       // Dismiss adapter
		swingBottomInAnimationAdapter.setAbsListView(listView);  
		listView.setAdapter(swingBottomInAnimationAdapter);
		mGoogleCardsAdapter.addAll(getItems());    
	}

	/**
	 * Fills the titles, previews and editors for the selected card, numbering titles from 1. A
	 * stored single space is shown as an empty preview.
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

		if(mcardFacetextview.getText().toString().equals(" ")) {
			mcardFacetextview.setText("");
		}
		if(mcardBackTextview.getText().toString().equals(" ")) {
			mcardBackTextview.setText("");
		}

	}

	/**
	 * Reads a row's number label, as set by getView, and returns it as an int; callers subtract 1
	 * to get the list index.
	 */
	public int getCardnum(View view)
	{
		TextView mtxtview = (TextView) view.findViewById(R.id.activity_googlecards_card_textview);
		String theid =  mtxtview.getText().toString(); 
		int cardNum = Integer.valueOf(theid);
		return cardNum;
	}

	public void clearfields(){
		mcardfaceTitle.setText("");
		mcardBackTitle.setText("");
		mcardFacetextview.setText("");
		mcardBackTextview.setText("");
		cardFaceEditor.setText("");
		cardBackEditor.setText("");
	}

	public void showeditors(){
		cardFaceAndBack.setVisibility(View.VISIBLE);
		cardready.setVisibility(View.VISIBLE);

	}

	public void HideEditors(){
		cardFaceAndBack.setVisibility(View.GONE);
		cardready.setVisibility(View.GONE);
	}

	/**
	 * Posted to the list so the selection runs after the adapter change is processed. A new card
	 * selects the last item; an edit selects the edited index.
	 */
	private void scrollToBottom(final boolean newcard) {
		listView.post(new Runnable() {
			@Override
			public void run() {

				if (newcard){
					int newposition = mGoogleCardsAdapter.getCount() - 1;
					listView.setSelection(newposition); 
				}else {
					listView.setSelection(selecteditemposition);  
				}
			}
		});
	}

	//Static tinyDB replacement stuff

	public static int tinyDBgetint(String key, Context context){
		// Reads from the default shared preferences; a missing key gives 0.
		SharedPreferences preferences =	PreferenceManager.getDefaultSharedPreferences(context);
		return preferences.getInt(key, 0);
	}

	public static String tinyDBgetString(String key, Context context){
		SharedPreferences preferences =	PreferenceManager.getDefaultSharedPreferences(context);
		// A missing string reads as non.
		return preferences.getString(key, "non");
	}

	public static void tinyDBputint(String key, int value, Context context){
		SharedPreferences prefs =	PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, value);
		// commit writes synchronously, so the value is stored when the call returns.
		editor.commit();
	}

	public static void tinyDBputString(String key, String value, Context context){
		SharedPreferences prefs =	PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * Stores the list as one string joined with a fixed separator, which tinyDBgetList splits on.
	 * An entry that itself contains the separator comes back as several entries.
	 */
	public static void tinyDBputList(String key, ArrayList<String> marray, Context context){
		SharedPreferences prefs =	PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		String[] mystringlist = marray.toArray(new String[marray.size()]); 
		editor.putString(key, TextUtils.join("\u201a\u2017\u201a", mystringlist));
		editor.commit();
	}

	public static ArrayList<String> tinyDBgetList(String key, Context context){

		SharedPreferences preferences =	PreferenceManager.getDefaultSharedPreferences(context);
		// An absent key reads as an empty string, which splits into an empty list.
		String[] mylist = TextUtils.split(preferences.getString(key, ""), "\u201a\u2017\u201a");
		ArrayList<String> gottenlist = new ArrayList<String>(Arrays.asList(mylist));
		return gottenlist;
	}

	public static void tinyDBputBoolean(String key, Boolean mboolean, Context context){
		SharedPreferences prefs =	PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, mboolean);
		editor.commit();
	}

	public static Boolean tinyDBgetBoolean(String key, Context context){
		SharedPreferences preferences =	PreferenceManager.getDefaultSharedPreferences(context);
		return preferences.getBoolean(key, false);
	}

	/**
	 * Shows a long toast in the centre of the screen.
	 */
	public void Toast(String thetext) {
		Toast toast = Toast.makeText(getApplicationContext(),
				thetext, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * Copies the queued positions into an array, in the order they were queued, and passes it to
	 * deletepositions. A null entry leaves 0 in its slot.
	 */
	public void deleteUnwantedCards()
	{
		int[] tobedeleted = new int[tobyebye.size()];

		for (int item = 0; item < tobyebye.size(); item++){
			if(tobyebye.get(item) != null)
			{
				tobedeleted[item] = tobyebye.get(item);
			}
		}
		deletepositions(deckFace, tobedeleted);

	}

	/**
	 * Deletes the file at path if it exists; a failed delete is ignored.
	 */
	public void deleteImageFile(String path)
	{
		File thisFile = new File(path);
		if(thisFile.exists())
		{
			thisFile.delete();
		}
	}

	/**
	 * Removes each position from deckFace, deckBack and imgPathList in array order, deleting the
	 * card's picture file when it has one. Each removal shifts the later cards down by one before
	 * the next position is applied. cardImageBitmaps and the flag lists are not changed.
	 */
	public void deletepositions(ArrayList<String> cardsidelist, int[] reverseSortedPositions)
	{

		for (int position : reverseSortedPositions) {
			deckFace.remove(position);
			deckBack.remove(position);
			if ( ! imgPathList.get(position).equals(" ")){

				File thisFile = new File(imgPathList.get(position));
				if(thisFile.exists())
				{
					thisFile.delete();
				}
			}
			imgPathList.remove(position);
		}


	}


}
