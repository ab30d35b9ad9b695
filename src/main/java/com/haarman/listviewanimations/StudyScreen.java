/*
 * Runs a flashcard study session for the deck whose id is kept in shared preferences. It loads
 * that deck's face, back and image-path lists and shows them as a stack of cards that the user
 * flips by tapping and removes by swiping. Progress shows on a circular bar and on a mastery line
 * graph. Three list views share this activity's state: the card list, a single score card shown
 * when the deck ends, and a one-row swipe drawer holding the bar and graph. One running index,
 * cardCounter, picks the card that flips, switches sides or shuffles, and every swipe advances it.
 * The activity also binds the in-app billing service for a full-access purchase, offers the deck
 * over NFC push, and plays a one-time hand demo.
 */
package com.haarman.listviewanimations;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.NfcAdapter.CreateNdefMessageCallback;
import android.nfc.NfcAdapter.OnNdefPushCompleteCallback;
import android.nfc.NfcEvent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcelable;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.CycleInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.alroza.flashcardsLite.R;
import com.echo.holographlibrary.Line;
import com.echo.holographlibrary.LineGraph;
import com.echo.holographlibrary.LinePoint;
import com.espian.showcaseview.ShowcaseView;
import com.example.flashcards.FlipAnimation;
import com.example.flashcards.NfcUtils;
import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.haarman.listviewanimations.itemmanipulation.OnDismissCallback;
import com.haarman.listviewanimations.itemmanipulation.SwipeDismissAdapter;
import com.haarman.listviewanimations.itemmanipulation.SwipeDismissListViewTouchListener;
import com.haarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;

import de.passsy.holocircularprogressbar.HoloCircularProgressBar;

import fr.nicolaspomepuy.discreetapprate.AppRate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

import me.grantland.widget.AutofitTextView;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.photoview.PhotoView;

/**
 * Also acts as the swipe-dismiss callback for both card lists, and as the NFC push message
 * provider and completion listener registered in onCreate.
 */
public class StudyScreen extends Activity implements OnDismissCallback, CreateNdefMessageCallback,
OnNdefPushCompleteCallback{
	String mDeckbackname;
	String mDeckfacename;
	boolean NFCavailabe;
	NfcAdapter mNfcAdapter;
	int deckid;
	Context mcontext;
	/**
	 * cardCounter is the index in deckFace/deckBack of the card now on top. loopedcards counts
	 * cards sent back to the pile while cardCounter was still inside the original deck length.
	 */
	int cardCounter,loopedcards;
	/**
	 * deckFace, deckBack, imgPathList and cardImageBitmaps are parallel lists: index i in each
	 * describes the same card. onDismiss and the shuffle menu change all four together to keep
	 * them in step.
	 */
	ArrayList<String> deckFace;
	ArrayList<String> deckBack;
	ArrayList<Bitmap> cardImageBitmaps;
	String DeckTitle;
	String DeckTitleappended;
	private static final int MESSAGE_SENT = 1;
	private static final String MIME_TYPE = "application/com.alroza.flashcards";
	// AAR ID.
	private static final String PACKAGE_NAME = "com.alroza.flashcards";
	/**
	 * Static, and reached from onDismiss as StudyScreen.listView, where a parameter of the same
	 * name shadows the field.
	 */
	private static ListView listView2;
	private static ListView listView;
	private ImageButton restartDeck;
	private Button quizButton;
	private SwipeListView swipeListView;
	private SwipeDismissListViewTouchListener mswipeclass;
	private MenuItem softkeyMenu;
	/**
	 * True while the back of the top card is showing. flipCard toggles it, and onDismiss resets it
	 * so the next card starts face up.
	 */
	boolean ReverseFlip;
	boolean Backgroundchanged;
	private Button mSwitchButton;
	float fontSize;
	private Drawable cardpaperbg;
	/**
	 * Duration in milliseconds of the progress bar animation. The theme switch sets it to 0 for a
	 * moment and then restores it.
	 */
	int progressAnimTime;
	/**
	 * maxnum is the next free deck index and grows each time a card is re-queued. OriginalDeckSize
	 * stays at the size loaded in onCreate and is the denominator for both progress and the graph
	 * score.
	 */
	int maxnum,maxnumscores,OriginalDeckSize;
	Handler handler;
	int colorint;
	/**
	 * X coordinate for the next graph point, advanced by 4 for each point added.
	 */
	int lineXcounter;
	Line l;
	int cardprogress;
	/**
	 * Progress as a fraction from 0 to 1, read by animate when the bar is updated.
	 */
	float progresscounter2;
	/**
	 * progressGraphPointsStudy holds one 0–10 score per finished pass through the deck and is
	 * persisted under mDeckgraphname.
	 */
	ArrayList<Integer> progressGraphPointsStudy,tobyebye;
	String mImgListname;
	ArrayList<String> imgPathList;
	/**
	 * A single flag for the whole activity that tracks whether the top card's image section is
	 * slid in. flipCard and onDismiss reset it.
	 */
	boolean currentImgSctnShowing;
	/**
	 * frontFirst records which stored list is on the face side after Switch Sides. EndReached is
	 * only set in onCreate.
	 */
	boolean frontFirst,EndReached;
	private ImageView hand,hand2;
	private HoloCircularProgressBar progressbar;
	private LineGraph li;
	boolean demoThisSession;
	boolean graphinitialized;
	int screenWidth;
	int draweropenwidth;
	private GoogleCardsAdapter mGoogleCardsAdapter;
	private GoogleCardsAdapterscores mGoogleCardsAdapter2;
	private GoogleCardsAdapterSwipe mGoogleCardsAdapterswipe;
	private SwingBottomInAnimationAdapter swingBottomInAnimationAdapter;
	private SwingBottomInAnimationAdapter swingBottomInAnimationAdapterscores;
	private SwingBottomInAnimationAdapter swingBottomInAnimationAdapterswipe;
	ArrayList<Integer> items = new ArrayList<Integer>();
	ArrayList<Integer> itemsscores = new ArrayList<Integer>();
	ArrayList<Integer> itemsswipe = new ArrayList<Integer>();
	ShowcaseView mShowcase;
	/**
	 * Card size in pixels, recorded by the global layout listener in GoogleCardsAdapter.getView.
	 * It stays 0 until a card has been laid out, and the hand animations position themselves from
	 * it.
	 */
	int cardWidth,cardHieght;
	// Member variables
	private IInAppBillingService mService;




	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may show a toast.
	 */
	private final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_SENT:
				Toast(DeckTitle+" sent!");
				break;
			}
		}
	};




	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before every findViewById call and before the adapters are built, because the
		// adapter constructors attach listeners to these list views.
		setContentView(R.layout.activity_study_screen);
		listView = (ListView) findViewById(R.id.activity_googlecards_listview);
		listView2 = (ListView) findViewById(R.id.activity_googlecards_listview_scores);
		swipeListView = (SwipeListView) findViewById(R.id.example_lv_list);
		cardpaperbg = getResources().getDrawable(R.drawable.cardpaperbgdark);
		mcontext = getApplicationContext();
		mSwitchButton = (Button) findViewById(R.id.switch_theme);
		li = (LineGraph) findViewById(R.id.graph);
		hand = (ImageView) findViewById(R.id.hand);
		hand2 = (ImageView) findViewById(R.id.hand2);


		// Every deck key is built from the stored id, for example "deck3face". If the id is
		// missing it defaults to 0.
		deckid = tinyDBgetint("deckid",getApplicationContext());
		DeckTitleappended = "deck" + deckid + "Title";
		DeckTitle = tinyDBgetString(DeckTitleappended,getApplicationContext());
		mDeckfacename = "deck" + deckid + "face";
		mDeckbackname = "deck" + deckid + "back";
		mImgListname = "deck" + deckid + "imagePathList";
		deckFace = tinyDBgetList(mDeckfacename,getApplicationContext());
		deckBack = tinyDBgetList(mDeckbackname,getApplicationContext());

		imgPathList = tinyDBgetList(mImgListname,getApplicationContext());
		cardImageBitmaps = new ArrayList<Bitmap>();
		// Needs both text lists and the empty bitmap list in place: it pads the path list to the
		// deck length and fills one bitmap slot per card.
		preloadImageLists();

		mDeckgraphname = "deck" + deckid + "graphpoints";
		// A missing key gives an empty list, which later decides whether any stored graph points
		// are drawn.
		progressGraphPointsStudy = tinyDBgetListInt(mDeckgraphname,getApplicationContext());


		OriginalDeckSize = deckFace.size();
		maxnum = deckFace.size();
		// The score list always has exactly one row.
		maxnumscores = 1;
		cardCounter = 0;
		loopedcards = 0;
		lineXcounter = 0;
		l = new Line();

		colorint = Color.parseColor("#FFBB33");

		progresscounter2 = 0;
		progressAnimTime = 1000;
		fontSize = 0;
		ReverseFlip = false;
		EndReached=false;
		Backgroundchanged = false;
		graphinitialized = false;
		currentImgSctnShowing = false;
		frontFirst = true;




		getActionBar().setTitle(DeckTitle);


		// The constructor registers listeners on listView, listView2 and swipeListView, so the
		// three views must already be looked up.
		mGoogleCardsAdapter = new GoogleCardsAdapter(this);
		// SwipeDismissAdapter reports swipes to this activity's onDismiss, and the outer adapter
		// animates rows in from the bottom.
		swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(new SwipeDismissAdapter(mGoogleCardsAdapter, this, mcontext));
		swingBottomInAnimationAdapter.setAbsListView(listView);
		listView.setAdapter(swingBottomInAnimationAdapter);
		// Fills the card list with deck indexes 0 to maxnum-1, for example 0..4 for a five-card
		// deck.
		mGoogleCardsAdapter.addAll(getItems());


		mGoogleCardsAdapter2 = new GoogleCardsAdapterscores(this);
		swingBottomInAnimationAdapterscores = new SwingBottomInAnimationAdapter(new SwipeDismissAdapter(mGoogleCardsAdapter2, this, mcontext));
		swingBottomInAnimationAdapterscores.setAbsListView(listView2);
		listView2.setAdapter(swingBottomInAnimationAdapterscores);
		mGoogleCardsAdapter2.addAll(getItemscores());


		mGoogleCardsAdapterswipe = new GoogleCardsAdapterSwipe(this);
		// The drawer row is not wrapped in a SwipeDismissAdapter, so it can never be dismissed.
		swingBottomInAnimationAdapterswipe = new SwingBottomInAnimationAdapter(mGoogleCardsAdapterswipe);
		swingBottomInAnimationAdapterswipe.setAbsListView(swipeListView);
		swipeListView.setAdapter(swingBottomInAnimationAdapterswipe);
		mGoogleCardsAdapterswipe.addAll(getItemsswipe());



		// This is the code that provides in-app billing
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		// The connection object is defined further down and is unbound in onDestroy.
		bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);



		// Check for NFC
		mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
		// getDefaultAdapter returns null on devices without NFC. In that case no push callbacks
		// are registered.
		if (mNfcAdapter == null) {
			NFCavailabe = false;
		}else{
			mNfcAdapter.setNdefPushMessageCallback(this, this);
			mNfcAdapter.setOnNdefPushCompleteCallback(this, this);
			NFCavailabe = true;
		}


		screenWidth = getApplicationContext().getResources().getDisplayMetrics().widthPixels;
		// Width of the front section while the drawer is open: the screen width minus 22 pixels,
		// applied in onStartOpen.
		draweropenwidth = screenWidth - 22;



		Boolean demoplayed = tinyDBgetBoolean("demoplayed",mcontext);
		// The demo runs only for deck id 1 on its first study. The flag is written at once, so a
		// later launch never repeats the demo, even if this session ends early.
		if(deckid == 1 && demoplayed==false){
			demoThisSession = true;
			tinyDBputBoolean("demoplayed", true, mcontext);
		}else{
			demoThisSession = false;
		}
		if(demoThisSession){
			// Schedules only the tap hint. The swipe hint follows when the first card is tapped
			// during this session.
			waitHandClick();
		}

	}









	@Override
	public NdefMessage createNdefMessage(NfcEvent event) {
		// Reads the stored deck again through local variables that shadow the fields. Shuffles and
		// side switches made in this session are therefore not sent.
		String DeckTitleappended = "deck" + deckid + "Title";
		String DeckTitle = tinyDBgetString(DeckTitleappended,getApplicationContext());
		String mDeckfacename = "deck" + deckid + "face";
		String mDeckbackname = "deck" + deckid + "back";
		ArrayList<String> deckFace = tinyDBgetList(mDeckfacename,getApplicationContext());
		ArrayList<String> deckBack = tinyDBgetList(mDeckbackname,getApplicationContext());
		String [] mystringlistFace = deckFace.toArray(new String[deckFace.size()]);
		String [] mystringlistBack = deckBack.toArray(new String[deckBack.size()]);
		String JoinedFace = TextUtils.join("‚‗‚", mystringlistFace);
		String JoinedBack = TextUtils.join("‚‗‚", mystringlistBack);
		String tobejoinedpackage[] = {JoinedFace,JoinedBack,DeckTitle};
		// Payload layout: the faces joined by the list separator, then the backs, then the title,
		// with "<--+-->" between the three parts. For example, faces [a,b], backs [x,y] and title
		// T give a(sep)b<--+-->x(sep)y<--+-->T.
		String FinalyJoinedPackage = TextUtils.join("<--+-->", tobejoinedpackage);

		// The second record is an Android Application Record for PACKAGE_NAME, which makes a
		// receiving device open that package.
		NdefMessage msg = new NdefMessage(
				new NdefRecord[] { NfcUtils.createRecord(MIME_TYPE,
						FinalyJoinedPackage.getBytes()), NdefRecord.createApplicationRecord(PACKAGE_NAME) });
		return msg;
	}

	@Override
	public void onNdefPushComplete(NfcEvent event) {
		// A handler is needed to send messages to the activity when this
		// callback occurs, because it happens from a binder thread
		mHandler.obtainMessage(MESSAGE_SENT).sendToTarget();
	}

	@Override
	public void onNewIntent(Intent intent) {
		// Replaces the stored intent so that onResume sees an NFC intent delivered while the
		// activity was already running.
		setIntent(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(getIntent().getAction())) {
			processIntent(getIntent());
		}
	}


	void processIntent(Intent intent) {
		Parcelable[] rawMsgs = intent.getParcelableArrayExtra(
				NfcAdapter.EXTRA_NDEF_MESSAGES);
		// Takes the first message and then its first record, which is the MIME record in the
		// layout createNdefMessage builds.
		NdefMessage msg = (NdefMessage) rawMsgs[0];
		String totalpackage;
		totalpackage = new String(msg.getRecords()[0].getPayload());
	}



	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.studyscreen_softkeymenu, menu);
		boolean fullAccessGotten = tinyDBgetBoolean("fullaccessgotten",getApplicationContext());
		// The purchase menu entry is added only while the full-access flag has not been stored.
		if(fullAccessGotten==false ){
			menuInflater.inflate(R.menu.access_menu_button, menu);
		}

		return true;
	}


	@SuppressLint("NewApi")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Opens the quiz on top of this activity, which keeps running. The score card's quiz
		// button, by contrast, finishes it.
		case R.id.Quiznow:
			Intent intent2 = new Intent(getApplicationContext(), QuizScreen.class);
			startActivity(intent2);
			return true;
		case R.id.SwitchSides:
			listView.setEnabled(false);
			// Swapping the references changes which list every later flip, getView and
			// setNewTextOnShowingSide treats as the face.
			ArrayList<String> otherSide = deckFace;
			deckFace = deckBack;
			deckBack = otherSide;
			if(frontFirst==true){
				frontFirst = false;
				// ReverseFlip true means the back is showing, so !ReverseFlip is true when the
				// front is up. The top card's text is then redrawn from the newly swapped list.
				// Both branches make the same call and differ only in frontFirst.
				setNewTextOnShowingSide(!ReverseFlip);
			}else{
				frontFirst = true;
				setNewTextOnShowingSide(!ReverseFlip);
			}
			listView.setEnabled(true);
			Toast("Sides switched.");
			return true;
		case R.id.IncreaseFont:
			// getActualPosition(0) turns adapter position 0 into a child index. That child is the
			// top card while the scroll listener keeps the list at the top.
			AutofitTextView tv = (AutofitTextView) listView.getChildAt(getActualPosition(0))
			.findViewById(R.id.activity_googlecards_card_textview2);
			// Reads the current size back in sp and adds 2, for example 48 px at scaledDensity 3
			// gives 16 sp, then 18 sp. The field also feeds getView, so cards bound later keep the
			// new size.
			fontSize = pixelsToSp(tv.getTextSize());
				fontSize = fontSize + 2;
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
			return true;      
		case R.id.ReduceFont:
			AutofitTextView textV = (AutofitTextView) listView.getChildAt(getActualPosition(0))
			.findViewById(R.id.activity_googlecards_card_textview2);
			fontSize = pixelsToSp(textV.getTextSize());
				// Shrinking stops once the size is below 12 sp. For example, 12 becomes 10, and a
				// further press at 10 does nothing.
				if(fontSize >= 12){
				fontSize = fontSize - 2;
				textV.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
				}
			return true;
		case R.id.EditCards:
			Intent intent = new Intent(getApplicationContext(), CardEditor.class);
			startActivity(intent);
			return true;
		case R.id.shuffleCards:
			listView.setEnabled(false);
			// One seed is used for all four lists, so each sublist gets the identical permutation
			// and the parallel indexes stay matched. Only cards from cardCounter onward move;
			// cards already studied keep their places. All four lists must be at least
			// deckFace.size() long, which preloadImageLists ensures.
			long seed = System.nanoTime();
			Collections.shuffle(deckFace.subList(cardCounter, deckFace.size()), new Random(seed));
			Collections.shuffle(deckBack.subList(cardCounter, deckFace.size()), new Random(seed));
			Collections.shuffle(imgPathList.subList(cardCounter, deckFace.size()), new Random(seed));
			Collections.shuffle(cardImageBitmaps.subList(cardCounter, deckFace.size()), new Random(seed));
			listView.setEnabled(true);
			// The adapter's item values are not reordered. Only the contents at those indexes
			// change, so the top card's text is redrawn by hand.
			setNewTextOnShowingSide(!ReverseFlip);
			Toast("Deck shuffled.");
			return true;

		case R.id.switchtheme: 
			try{
				// Toggles between two fixed themes. Any exception thrown in this block is caught
				// and ignored below.
				if(Backgroundchanged == false){ 

					//dark green
					listView.setBackgroundResource(R.drawable.greenboard4); 
					listView2.setBackgroundResource(R.drawable.greenboard4); 
					progressbar.settheProgressColor(Color.parseColor("#5e7813"));
					// Nudges progress down by 0.01 and back with a zero duration, so the bar is
					// redrawn in its new colour without a visible animation. The real duration is
					// restored afterward.
					int originaltime = progressAnimTime;
					float originalprogress = progresscounter2;
					progressAnimTime = 0;
					progresscounter2 = (float) (progresscounter2 - 0.01);
					updateprogressbar();
					progresscounter2 = originalprogress;
					updateprogressbar();
					progressAnimTime = originaltime;

					// Only the top card's background changes now. cardpaperbg is also applied by
					// getView to cards bound later.
					cardpaperbg = getResources().getDrawable(R.drawable.roundedcornerbg);
					LinearLayout thepaper = (LinearLayout) listView.getChildAt(0)
							.findViewById(R.id.thelengthylayout);
					if (Build.VERSION.SDK_INT >= 16){ 
						thepaper.setBackground(cardpaperbg);
					}else{            
						thepaper.setBackgroundDrawable(cardpaperbg);
					}
					Backgroundchanged = true;

					// The graph line uses this colour now, and updategraph and graphinitialpoints
					// reuse it.
					colorint = Color.parseColor("#5e7813");
					li.requestFocus();
					l.setColor(colorint);


				}else{

					//dark light brown
					listView.setBackgroundResource(R.drawable.blackboarddarker); 
					listView2.setBackgroundResource(R.drawable.blackboarddarker); 
					progressbar.settheProgressColor(Color.parseColor("#965c2e")); 

					int originaltime = progressAnimTime;
					float originalprogress = progresscounter2;
					progressAnimTime = 0;
					progresscounter2 = (float) (progresscounter2 - 0.01);
					updateprogressbar();
					progresscounter2 = originalprogress;
					updateprogressbar();
					progressAnimTime = originaltime;

					cardpaperbg = getResources().getDrawable(R.drawable.cardpaperbgdark);

					LinearLayout thepaper = (LinearLayout) listView.getChildAt(0)
							.findViewById(R.id.thelengthylayout);
					if (Build.VERSION.SDK_INT >= 16){ 

						thepaper.setBackground(cardpaperbg);
					}else{            
						thepaper.setBackgroundDrawable(cardpaperbg);
					}
					Backgroundchanged = false;


					colorint = Color.parseColor("#965c2e");
					li.requestFocus();
					l.setColor(colorint);

				}
			}catch(Exception e){ 
			}
			return true;
		case R.id.get_full_Access:
			showGetAccessDialog(this,"Activate Full Access now? \n"+" "+"\u2022 Unlimited decks \n"+" "+"\u2022 Cards with pictures");
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * frontShowing picks which list supplies the text for cardCounter. Only the top card's text
	 * view changes, not the flip state.
	 */
	public void setNewTextOnShowingSide(boolean frontShowing){
		TextView tv = (TextView) listView.getChildAt(getActualPosition(0))
				.findViewById(R.id.activity_googlecards_card_textview2);	
		if(frontShowing){
			tv.setText(deckFace.get(cardCounter));
		}else{
			tv.setText(deckBack.get(cardCounter));
		}

	}




	/**
	 * Animates the bar's "progress" property from its current value to progresscounter2 as
	 * captured at call time, over progressAnimTime. On end it sets that exact value.
	 */
	private void animate(final HoloCircularProgressBar progressBar, final AnimatorListener listener) {
		final float progress = progresscounter2;
		ObjectAnimator progressBarAnimator = ObjectAnimator.ofFloat(progressBar, "progress", progress);
		progressBarAnimator.setDuration(progressAnimTime);
		progressBarAnimator.addListener(new AnimatorListener() {

			@Override
			public void onAnimationCancel(final Animator animation) {
			}

			@Override
			public void onAnimationEnd(final Animator animation) {
				progressBar.setProgress(progress); 
			}

			@Override
			public void onAnimationRepeat(final Animator animation) {
			}

			@Override
			public void onAnimationStart(final Animator animation) {
			}
		});
		progressBarAnimator.start();
	}


	/**
	 * Appends to the items field instead of a fresh list, so a second call would add duplicate
	 * indexes.
	 */
	private ArrayList<Integer> getItems() {

		for (int i = 0; i < maxnum; i++) {
			items.add(i);
		}
		return items;
	}	

	private ArrayList<Integer> getItemscores() {

		for (int i = 0; i < maxnumscores; i++) {
			itemsscores.add(i);
		}
		return itemsscores;
	}

	private ArrayList<Integer> getItemsswipe() {

		// Builds the single drawer row, item 0.
		for (int i = 0; i < 1; i++) {
			itemsswipe.add(i);
		}
		return itemsswipe;
	}

	@Override
	public void onDismiss(final AbsListView listView, final int[] reverseSortedPositions) {

		// The swipe adapter passes positions in reverse sorted order.
		for (int position : reverseSortedPositions) {

			// This enables the swipe to the right to do something
			if(listView != listView2){
				boolean dismissright = tinyDBgetBoolean("dismissright",mcontext);

				// cardCounter advances on every dismissal, including re-queues. This matches the
				// pile, because a re-queued copy is appended at the end of the deck lists.
				cardCounter++;
				ReverseFlip = false;
				currentImgSctnShowing = false;

				// The "dismissright" preference picks the mode. True sends the card back to the
				// end of the pile; false counts it as learned and advances progress.
				if(dismissright==true){
					// ************* put cards back to pile for re-quiz **************

					int theposition = mGoogleCardsAdapter.getItem(position);		
					// For example, re-queueing card 2 of a five-card deck copies its text, path
					// and bitmap to index 5 and clears slot 2's bitmap. It then removes the row,
					// adds item 5 at the end and raises maxnum to 6.
					deckFace.add(deckFace.get(theposition));
					deckBack.add(deckBack.get(theposition));
					imgPathList.add(imgPathList.get(theposition));
					cardImageBitmaps.add(cardImageBitmaps.get(theposition));
					cardImageBitmaps.set(theposition, null);
					mGoogleCardsAdapter.remove(position);
					mGoogleCardsAdapter.add(maxnum);
					mGoogleCardsAdapter.notifyDataSetChanged();
					maxnum++;


					if(dismissright == true){
						// A re-queue counts as looped only while cardCounter is below the original
						// size. With 10 cards, re-queues made once cardCounter reaches 10 are not
						// counted.
						if(cardCounter < OriginalDeckSize ){
							loopedcards++;
						}
					}

				}else{


					mGoogleCardsAdapter.remove(position);


					cardprogress++;
					// Progress is learned cards over the original size, for example 3 of 10 gives
					// 0.3.
					progresscounter2 = (float) cardprogress / OriginalDeckSize;
					updateprogressbar();

					// End of the deck
					if(cardprogress == OriginalDeckSize){


						// Once every original card has been learned, the card list is hidden and
						// the score card shown.
						StudyScreen.listView.setVisibility(View.GONE);
						StudyScreen.listView2.setVisibility(View.VISIBLE);
						float nextGraphpoint;
						// The score is the share of cards never re-queued, scaled to 0–10 and
						// truncated to int. For example, 10 cards with 3 looped give 70, then 7.
						nextGraphpoint = ((float) OriginalDeckSize - loopedcards) / OriginalDeckSize * 100.0f;
						nextGraphpoint = nextGraphpoint / 10;

						
						// --------- add progress graph points to storage  ---------------
						if(progressGraphPointsStudy.size() > 9){
							// When more than nine points are stored, the oldest are dropped down
							// to eight before the new one is added. A list of 10 goes to 8 and
							// then to 9, so at most 10 points are kept.
							while(progressGraphPointsStudy.size() > 8 ){
								progressGraphPointsStudy.remove(0);
							}
						}


						progressGraphPointsStudy.add((int)nextGraphpoint);
						// The point is stored before the graph draws it, and updategraph reads the
						// newest stored point.
						tinyDBputListInt(mDeckgraphname, progressGraphPointsStudy,getApplicationContext());
						updategraph();

						
					}
				}	

			}
		}
	}




	@Override
	public void onDestroy()
	{

		// In app billing cleanup method
		super.onDestroy();
		if (mServiceConn != null) {
			unbindService(mServiceConn);
		}
	}


	/**
	 * mService is set when the billing service binds and cleared on disconnect. buy and the
	 * consume calls assume it is bound.
	 */
	private ServiceConnection mServiceConn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			mService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mService = IInAppBillingService.Stub.asInterface(service);

			// The billing calls are remote binder calls, so they run on a separate thread instead
			// of the main thread.
			new Thread(){
				@Override
				public void run(){
					try {
						// Queries the owned in-app items and consumes each purchase token
						// returned, so those items are no longer reported as owned. Only a zero
						// response code is handled.
						Bundle ownedItems = mService.getPurchases(3, getPackageName(), "inapp", null);
						int response = ownedItems.getInt("RESPONSE_CODE");
						if (response == 0) {
							ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
							if (purchaseDataList != null){
								for (int i = 0; i < purchaseDataList.size(); ++i) {
									String purchaseData = purchaseDataList.get(i);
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
				}}.start();

		}
	};

	// Handles the result of the in-app purchase flow
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any RESULT_OK result shows the thank-you toasts and starts the consume thread.
		if (resultCode == RESULT_OK) {
			Toast.makeText(this, "Full Access activated!", Toast.LENGTH_LONG).show();
			Toast.makeText(this, "Thank you", Toast.LENGTH_LONG).show();


			new Thread(){
				@Override
				public void run(){

					try {
						// The full-access flag is stored only if parsing the purchase data and the
						// consume call both succeed. Either exception skips the store.
						JSONObject json = new JSONObject(data.getStringExtra("INAPP_PURCHASE_DATA"));
						mService.consumePurchase(3, getPackageName(), json.getString("purchaseToken"));
						boolean fullAccessGotten = true;
						tinyDBputBoolean("fullaccessgotten",fullAccessGotten,getApplicationContext());
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (RemoteException e) {
						e.printStackTrace();
					}

				}}.start();

		}
	}

	// Purchase an item
	private void buy(String sku) {
		try {
			// Asks the billing service for a buy intent for the given sku, passing the payload
			// string as it stands.
			Bundle buyIntentBundle = mService.getBuyIntent(3, getPackageName(),
					sku, "inapp", "DKFlashStudyScreen");
			PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
			if (pendingIntent != null) {
				// The purchase result comes back to onActivityResult with request code 1001.
				startIntentSenderForResult(pendingIntent.getIntentSender(),
						1001, new Intent(), 0, 0, 0);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (IntentSender.SendIntentException e) {
			e.printStackTrace();
		}
	}

	public void waitHandmove(){

		// After 2200 ms, shows the swipe hint. API 16 and up plays the hand animation, which needs
		// withEndAction; older versions show the toast twice so it stays up longer.
		Runnable Moverunnable = new Runnable(){
			@Override
			public void run(){

				// Dissmiss the cards
				if (Build.VERSION.SDK_INT >= 16){ 
					PlayDismissLeftAnim(0,1,500,1);
					Toast("Swipe card to the left \u21E0");
				}else{
					Toast("Swipe card to the left \u21E0");
					Toast("Swipe card to the left \u21E0");
				}
			}
		};
		// The handler field is replaced on each call. Runnables posted through an earlier handler
		// still run.
		handler = new Handler();
		handler.postDelayed(Moverunnable, 2200 );}

	public void waitHandClick(){

		// After 3500 ms, shows the tap hint, with the same API split as the swipe hint.
		Runnable runnable = new Runnable(){
			@Override
			public void run(){

				// Click the cards
				if (Build.VERSION.SDK_INT >= 16){ 
					PlayClickCardAnimation(0,1,400,2000);
					Toast("Click the card to flip");
				}else{
					Toast("Click the card to flip");
					Toast("Click the card to flip");
				}
			}
		};
		handler = new Handler();
		handler.postDelayed(runnable, 3500 );

	}





	/**
	 * The hand starts at the card's right edge, two thirds down. For a 600x300 card it starts at
	 * (600,200) and moves to the centre (300,150). It presses at scale 0.7 at (280,170) and drags
	 * left to x=54. It returns, presses and drags again, then fades out and hides.
	 */
	@SuppressLint("NewApi")
	public void PlayDismissLeftAnim(int itemPosition,int mCycle, int mduration, int delay){
		hand2.setVisibility(View.VISIBLE);
		hand2.setAlpha(1f);
		CycleInterpolator mCycleInterpolator2 = new CycleInterpolator(mCycle);
		hand2.setY(cardHieght - (cardHieght / 3));
		hand2.setX(cardWidth);
		hand2.animate()
		.y(cardHieght / 2).x(cardWidth / 2)
		.setDuration(mduration)
		.withEndAction(new Runnable() {
			@SuppressLint("NewApi")
			@Override
			public void run() {
				hand2.animate()
				.scaleX(0.7f).scaleY(0.7f)
				.y((cardHieght / 2)+20).x((cardWidth / 2)-20)
				.setDuration(mduration)
				.withEndAction(new Runnable() {
					@Override
					public void run() {
						hand2.animate()
						.x((cardWidth / 11))
						.setDuration(mduration)
						.withEndAction(new Runnable() {
							@Override
							public void run() {
								hand2.animate()
								.x(cardWidth / 2)
								.scaleX(1f).scaleY(1f)
								.setDuration(mduration)
								.withEndAction(new Runnable() {
									@Override
									public void run() {
										hand2.animate()
										.scaleX(0.7f).scaleY(0.7f)
										.y((cardHieght / 2)+20).x((cardWidth / 2)-20)
										.setDuration(mduration)
										.withEndAction(new Runnable() {
											@Override
											public void run() {
												hand2.animate()
												.x((cardWidth / 11))
												.setDuration(mduration)
												.withEndAction(new Runnable() {
													@Override
													public void run() {
														hand2.animate()
														.alpha(0)
														.scaleX(1f).scaleY(1f)
														.setDuration(mduration)
														.withEndAction(new Runnable() {
															@Override
															public void run() {
																hand2.setVisibility(View.INVISIBLE);
															}
														})
														.start();
													}
												})
												.start();
											}
										})
										.start();
									}
								})
								.start();
							}
						})
						.start();
					}
				})
				.start();
			}
		})
		.start();

	}


	/**
	 * The tap hand starts from the same point as the swipe hand and moves to the centre. It
	 * shrinks to 0.7 as a press, grows back to full size, then fades out and hides.
	 */
	@SuppressLint("NewApi")
	public void PlayClickCardAnimation(int itemPosition,int mCycle, int mduration, int delay){
		hand.setVisibility(View.VISIBLE);
		hand.setAlpha(1f);
		CycleInterpolator mCycleInterpolator = new CycleInterpolator(mCycle);
		hand.setY(cardHieght - (cardHieght / 3));
		hand.setX(cardWidth);
		hand.animate()
		.y(cardHieght / 2).x(cardWidth / 2)
		.setDuration(mduration)
		.withEndAction(new Runnable() {
			@SuppressLint("NewApi")
			@Override
			public void run() {
				hand.animate()
				.scaleX(0.7f).scaleY(0.7f)
				.y((cardHieght / 2)+20).x((cardWidth / 2)-20)
				.withEndAction(new Runnable() {
					@SuppressLint("NewApi")
					@Override
					public void run() {
						hand.animate()
						.scaleX(1f).scaleY(1f)
						.setDuration(mduration)
						.withEndAction(new Runnable() {
							@SuppressLint("NewApi")
							@Override
							public void run() {
								hand.animate()
								.alpha(0)
								.setDuration(mduration)
								.withEndAction(new Runnable() {
									@Override
									public void run() {
										hand.setVisibility(View.INVISIBLE);
									}
								})
								.start();
							}
						})
						.start();
					}
				})
				.start();
			}
		})
		.start();
	}


	public boolean fullAccessActivated(){
		boolean fullAccessGotten = tinyDBgetBoolean("fullaccessgotten",getApplicationContext());
		return fullAccessGotten; 
	}



	public void promptAppRater(){
		// run appirater
		boolean limitReached = tinyDBgetBoolean("limitReached",getApplicationContext());
		// False only when the limit has been reached and full access is missing. In every other
		// case the rating prompt check runs.
		boolean fullacessgotten = limitReached && !fullAccessActivated() ? false:true;
		if(fullacessgotten){
			//then you can rate the app or give unlimited time
			AppRate.with(this).checkAndShow();
		}
	}



	/**
	 * Builds a title-less dialog with the given notice. Buy starts the purchase flow for
	 * "full_access_activation" and then closes the dialog, and the cancel button only closes it.
	 */
	public void showGetAccessDialog(Context thisScreenDotThis,String theNotice){
		final Dialog dialog = new Dialog(thisScreenDotThis);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.access_dialog);
		ImageButton closeAcccessDialog = (ImageButton) dialog.findViewById(R.id.cancel_purchase);
		ImageButton buyAccessBtn = (ImageButton) dialog.findViewById(R.id.accept_purchase);
		TextView noticeTv = (TextView) dialog.findViewById(R.id.access_notice_tv);
		noticeTv.setText(theNotice);
		closeAcccessDialog.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}});
		buyAccessBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				buy("full_access_activation");
				dialog.dismiss();
			}});
		dialog.show();
	}



	/**
	 * Rebuilds one bitmap per card over the current deck length from the path list. The path list
	 * must be at least as long as deckFace, and the " " placeholder yields a null bitmap.
	 */
	public void restockBitmapList(){
		cardImageBitmaps.clear();
		for(int i = 0; i < deckFace.size();i++){
			String currentPath = imgPathList.get(i);
			Bitmap currentBitmap = null;
			if(currentPath != " "){
				currentBitmap = BitmapFactory.decodeFile(imgPathList.get(i));
			}  				
			cardImageBitmaps.add(i,currentBitmap);

		}

	}

	@SuppressLint("NewApi")
	public void HideImgSctn(final LinearLayout theImageSection){
		// On API 16 and up, the section slides down by its own height over 250 ms before it is
		// hidden. On older versions it is hidden at once.
		if (Build.VERSION.SDK_INT >= 16){
			theImageSection.animate()
			.translationY(theImageSection.getHeight())
			.setDuration(250)
			.withEndAction(new Runnable() { 
				@Override
				public void run() {
					theImageSection.setVisibility(View.INVISIBLE);
				}
			});
		}else{
			theImageSection.setVisibility(View.INVISIBLE);
		}

	}

	@SuppressLint("NewApi")
	public void ShowImgSctn(final LinearLayout theImageSection){
		// The start action moves the section one height down and makes it visible, so it slides up
		// to its resting place.
		if (Build.VERSION.SDK_INT >= 16){
			theImageSection.animate()
			.translationY(0)
			.setDuration(250)
			.withStartAction(new Runnable() {
				@Override
				public void run() {
					theImageSection.setTranslationY(theImageSection.getHeight());
					theImageSection.setVisibility(View.VISIBLE);
				}
			});
		}else{
			theImageSection.setVisibility(View.VISIBLE);
		}
	}

	public int getActualPosition(int pos) {
		final int wantedPosition = pos; 
		// The child index is the position minus (first visible position minus header count). For
		// example, with first visible 2 and no headers, position 2 maps to child 0.
		final int firstPosition = listView.getFirstVisiblePosition() - (listView.getHeaderViewsCount()); // This is the same as child #0
		final int wantedChild = wantedPosition - firstPosition;
		return wantedChild;
	}


	public void wrapImgView2(LinearLayout theimageSection,ImageView theImage){
		// The extra 24 px of width and 12 px of height match the padding set below: 12 left plus
		// 12 right, and 12 on top with none at the bottom. The image fits exactly inside.
		int newWidth = theImage.getWidth()+24;
		int newHieght = theImage.getHeight()+12;
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(newWidth, newHieght);
		layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		theimageSection.setPadding(12, 12, 12, 0);
		theimageSection.setLayoutParams(layoutParams);
	}

	public void resetImageViewDims(LinearLayout theimageSection, ImageView theImage, int maxhiegth){
		// The height is given in dp and converted to pixels, and the width wraps its content.
		FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dpToPx(maxhiegth));
		layoutParams2.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		theimageSection.setLayoutParams(layoutParams2);

	}

	public void preloadImageLists(){

		// Set up image lists so they can be toggled
		if(deckFace.size() > imgPathList.size()){
			for(int i = imgPathList.size(); i < deckFace.size();i++){
				imgPathList.add(" ");
			}
		}

		// Bitmaps are inserted at index i, so cardImageBitmaps must start empty. Callers clear it
		// first.
		for(int i = 0; i < deckFace.size();i++){
			Bitmap currentBitmap = null;
			if(imgPathList.get(i) != " "){
				currentBitmap = BitmapFactory.decodeFile(imgPathList.get(i));
			}  				
			cardImageBitmaps.add(i,currentBitmap);
		}
	}


	public void showEnlargeDialog(Bitmap bm){
		// A title-less dialog shows the bitmap in a zoomable PhotoView.
		final Dialog infoDialog = new Dialog(StudyScreen.this);
		infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		infoDialog.setContentView(R.layout.enlarge_image_dialog);
		PhotoView photoView = (PhotoView) infoDialog.findViewById(R.id.iv_photo);
		photoView.setImageBitmap(bm);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(infoDialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// The width and height are applied after show(), making the dialog as wide as the screen.
		infoDialog.show();
		infoDialog.getWindow().setAttributes(lp);
	} 

	/**
	 * Reads the card's 1-based number label, which getView writes as deck index plus 1, and
	 * returns the index. For example, "4" gives 3. A re-queued copy shows its new index, so its
	 * label points at the appended bitmap.
	 */
	public static int getWidgetIndex(View view){
		TextView mtxtview = (TextView) view.findViewById(R.id.activity_googlecards_card_textview);
		String theid = mtxtview.getText().toString();
		int cardNum = Integer.valueOf(theid);
		return cardNum-1;
	}


	public float pixelsToSp(float px){
		// Converts pixels to sp, for example 48 px / 3.0 = 16 sp.
		float scaledDensity = getApplicationContext().getResources().getDisplayMetrics().scaledDensity;
		return px/scaledDensity;
	}
	public int dpToPx(int dp) {
		DisplayMetrics displayMetrics = getApplicationContext().getResources().getDisplayMetrics();
		// Converts dp to pixels through xdpi over the 160 dpi baseline. For example, 200 dp at 320
		// xdpi gives 400 px.
		int px =  Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));       
		return px;
	}

	/**
	 * Key "deck<id>graphpoints", set in onCreate.
	 */
	String mDeckgraphname;
	
	public void updategraph(){
		LinePoint p = new LinePoint();
		p.setX(lineXcounter);
		// Requires at least one stored point. onDismiss adds one just before calling.
		int currentY = progressGraphPointsStudy.get(progressGraphPointsStudy.size()-1);
		p.setY(currentY);
		l.addPoint(p);
		lineXcounter = lineXcounter + 4;
		l.setColor(colorint);
		li.addLine(l);
		// The Y range of 0 to 10 matches the scale of the scores computed in onDismiss.
		li.setRangeY(0, 10);
		li.setLineToFill(0);
	}


	public void graphinitialpoints(){
		LinePoint p = new LinePoint();
		// Stored points are placed at x = 0, 4, 8 and so on. Three points leave lineXcounter at 12
		// for the next updategraph.
		for(int i = 0 ; i < progressGraphPointsStudy.size();i++){
			p = new LinePoint();
			p.setX(lineXcounter);
			p.setY(progressGraphPointsStudy.get(i));
			l.addPoint(p);
			lineXcounter = lineXcounter + 4;
		}
		l.setColor(colorint);
		li.addLine(l);
		li.setRangeY(0, 10);
		li.setLineToFill(0);
	}

	public void resetlistview(){
		// Reload the deck and reset the card list
		deckFace =  tinyDBgetList(mDeckfacename,getApplicationContext());
		deckBack =  tinyDBgetList(mDeckbackname,getApplicationContext());
		imgPathList = tinyDBgetList(mImgListname,getApplicationContext());
		cardImageBitmaps.clear();
		preloadImageLists();
		mGoogleCardsAdapter.clear();
		mGoogleCardsAdapter.notifyDataSetChanged();
		maxnum = deckFace.size();
		int newmaxnum = deckFace.size();
		// Rebuilds the adapter items as 0..n-1 over the freshly loaded deck.
		for (int i = 0; i < newmaxnum; i++) {
			mGoogleCardsAdapter.add(i);
		}
		mGoogleCardsAdapter.notifyDataSetChanged();
		cardCounter = 0;
		cardprogress = 0;
		loopedcards = 0;
		frontFirst = true;
	}

	/**
	 * Animates the bar to the current progresscounter2. progressbar must already be bound by the
	 * swipe adapter's getView.
	 */
	public void updateprogressbar(){
		animate(progressbar, new AnimatorListener() {
			@Override
			public void onAnimationCancel(final Animator animation) {
			}

			@Override
			public void onAnimationEnd(final Animator animation) {
				animate(progressbar, this);
			}

			@Override
			public void onAnimationRepeat(final Animator animation) {
			}

			@Override
			public void onAnimationStart(final Animator animation) {
			}
		});
	}



	/**
	 * Adapter for the card stack. Each item value is a deck index that selects the card's text,
	 * image path and bitmap.
	 */
	private class GoogleCardsAdapter extends ArrayAdapter<Integer> {

		View view;
		ViewHolder viewHolder;
		private Context mContext;
		private LruCache<Integer, Bitmap> mMemoryCache;

		public GoogleCardsAdapter(Context context) {
			mContext = context;
			// The cache limit is the maximum heap in kilobytes, and sizeOf reports each bitmap in
			// kilobytes, so the units match. A 64 MB heap gives a limit of 65536.
			int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
			int cacheSize = maxMemory;
			mMemoryCache = new LruCache<Integer, Bitmap>(cacheSize) {
				@Override
				protected int sizeOf(Integer key, Bitmap bitmap) {
					return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
				}
			};

			listView.setOnItemClickListener(
					new OnItemClickListener(){
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// Tapping any row flips the top card, because flipCard reads
							// cardCounter rather than the tapped position.
							flipCard(view);

							// Item value 0 is the first deck card. During the demo, tapping it
							// schedules the swipe hint.
							if(getItem(position) == 0){
								if(demoThisSession){
									waitHandmove();
								}
							}
						}});

			listView.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					// Any scroll state change snaps back to the top. This keeps the top card as
					// child 0 for getChildAt(0) and getActualPosition(0).
					listView.smoothScrollToPosition (0, 0);
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
				}	
			});

			listView2.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					// GoogleCardsAdapterscores, built later in onCreate, sets a listener with the
					// same effect on listView2 and replaces this one.
					listView2.smoothScrollToPosition(0, 0);
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
				}	
			});

			swipeListView.setSwipeListViewListener(new BaseSwipeListViewListener() {

				@Override
				public void onOpened(int position, boolean toRight) {
				}

				@Override
				public void onClosed(int position, boolean fromRight) {
					// When the drawer closes, the handle is hidden and the front section gets back
					// the full screen width.
					LinearLayout handle = (LinearLayout) swipeListView.getChildAt(0)
							.findViewById(R.id.handlesection);
					RelativeLayout leftsection = (RelativeLayout) swipeListView.getChildAt(0)
							.findViewById(R.id.thefront);

					handle.setVisibility(View.GONE);
					LinearLayout.LayoutParams mparams = new LinearLayout.LayoutParams(screenWidth,LinearLayout.LayoutParams.MATCH_PARENT);
					leftsection.setLayoutParams(mparams); 
				}

				@Override
				public void onDismiss(int[] reverseSortedPositions) {	
					for (int position : reverseSortedPositions) {
					}
				}

				@Override
				public void onListChanged() {
				}

				@Override
				public void onMove(int position, float x) {
				}

				@Override
				public void onStartOpen(int position, int action, boolean right) {

					// When the drawer starts to open, the handle is shown and the front section
					// shrinks to draweropenwidth.
					LinearLayout handle = (LinearLayout) swipeListView.getChildAt(0)
							.findViewById(R.id.handlesection);
					RelativeLayout leftsection = (RelativeLayout) swipeListView.getChildAt(0)
							.findViewById(R.id.thefront);

					handle.setVisibility(View.VISIBLE);
					LinearLayout.LayoutParams mparams = new LinearLayout.LayoutParams(draweropenwidth,LinearLayout.LayoutParams.MATCH_PARENT);
					leftsection.setLayoutParams(mparams);

				}

				@Override
				public void onStartClose(int position, boolean right) {
				}

				@Override
				public void onClickFrontView(int position) {
				}

				@Override
				public void onClickBackView(int position) {
				}
			});
		}



		@SuppressLint("NewApi") @Override
		public View getView(int position, View convertView, final ViewGroup parent) {

			view = convertView;

			// New views get a holder and a one-time size listener, and recycled views reuse their
			// stored holder.
			if (view == null) {
				view = LayoutInflater.from(mContext).inflate(R.layout.activity_googlecards_card2, parent, false);
				ViewTreeObserver vto = view.getViewTreeObserver(); 
				vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() { 
					@Override
					public void onGlobalLayout() { 
						// Removed on its first call, so the size is recorded once for each
						// inflated view.
						view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

						cardWidth  = view.getWidth();
						cardHieght = view.getHeight();
					} 
				});
				viewHolder = new ViewHolder();
				viewHolder.textView = (TextView) view.findViewById(R.id.activity_googlecards_card_textview);
				viewHolder.textView2 = (TextView) view.findViewById(R.id.activity_googlecards_card_textview2);
				viewHolder.linearlayout = (LinearLayout) view.findViewById(R.id.thelengthylayout);
				viewHolder.showImagebtn = (ImageButton) view.findViewById(R.id.show_image_btn);
				viewHolder.mImageSection = (LinearLayout) view.findViewById(R.id.image_section);
				viewHolder.theCardImage = (ImageView) view.findViewById(R.id.activity_googlecards_card_imageview);

				// This should only set the actual fonstSize once as a start off point
				if(fontSize == 0){
					fontSize = pixelsToSp(viewHolder.textView2.getTextSize());
				} 

				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			// The label is deck index plus 1, and getWidgetIndex reads it back.
			viewHolder.textView.setText("" + (getItem(position) + 1));
			// Applies the shared fontSize, so font changes from the menu carry over to cards bound
			// later.
			viewHolder.textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
			viewHolder.textView2.setText(""+deckFace.get(getItem(position)));
			viewHolder.showImagebtn.setFocusable(false);
			// The image section is hidden on every bind and appears only when the image button is
			// pressed.
			viewHolder.mImageSection.setVisibility(View.INVISIBLE);


			// The " " placeholder means the card has no image, so the button is hidden.
			if(imgPathList.get(getItem(position)).equals(" ")){
				viewHolder.showImagebtn.setVisibility(View.INVISIBLE);
			}else{
				viewHolder.showImagebtn.setVisibility(View.VISIBLE);
				resetImageViewDims(viewHolder.mImageSection,viewHolder.theCardImage, 200);
				viewHolder.theCardImage.setImageBitmap(cardImageBitmaps.get(getItem(position)));
			}

			if (Build.VERSION.SDK_INT >= 16) {
				viewHolder.linearlayout.setBackground(cardpaperbg);
			} else {
				viewHolder.linearlayout.setBackgroundDrawable(cardpaperbg);
			}

			viewHolder.showImagebtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The button's grandparent is the card row. Its adapter position is turned
					// into a child index to find the card's image views.
					int clickedBtnPosition = listView.getPositionForView((View) v.getParent().getParent());
					int assignedPos = getActualPosition(clickedBtnPosition);			
					View thisCard = listView.getChildAt(assignedPos);
					LinearLayout currentImgSection = (LinearLayout) thisCard.findViewById(R.id.image_section);
					ImageView currentImgView = (ImageView) thisCard.findViewById(R.id.activity_googlecards_card_imageview);
					wrapImgView2(currentImgSection,currentImgView);

					if(currentImgSctnShowing==true){
						HideImgSctn(currentImgSection);
						currentImgSctnShowing=false;
					}else{
						ShowImgSctn(currentImgSection);
						currentImgSctnShowing=true;
					}
				}
			});

			viewHolder.mImageSection.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					View widget = (View) v.getParent().getParent();
					// Maps the card's number label to a bitmap index and enlarges that bitmap.
					int index = getWidgetIndex(widget);
					showEnlargeDialog(cardImageBitmaps.get(index));
				}
			});


			return view;
		}

		private void flipCard(View clickedView) {

			// Looks up the first matching text view in the activity and uses the deck entries at
			// cardCounter, not those of the clicked row.
			TextView tv = (TextView) findViewById(R.id.activity_googlecards_card_textview2);
			String theQuestion = deckFace.get(cardCounter);
			String theanswer = deckBack.get(cardCounter);
			View rootLayout = clickedView;
			View cardFace = clickedView;
			View cardBack = clickedView;
			LinearLayout mImgSctn = (LinearLayout) rootLayout.findViewById(R.id.image_section);
			FlipAnimation flipAnimation = new FlipAnimation(cardFace, cardBack,tv,theQuestion,theanswer,mImgSctn,mcontext);


			// Flipping back to the face restores the image-section flag that was saved to
			// preferences when the card was turned to its back.
			if (ReverseFlip == true) {
				flipAnimation.reverse();
				ReverseFlip = false;
				currentImgSctnShowing = tinyDBgetBoolean("faceImgShowing",mcontext);
			}else{
				tinyDBputBoolean("faceImgShowing", currentImgSctnShowing,mcontext);
				currentImgSctnShowing = false;
				ReverseFlip = true;
			}

			rootLayout.startAnimation(flipAnimation);
		}

		private void setImageView(ViewHolder viewHolder, int position) {
			int imageResId;
			// Picks one of five drawables by deck index mod 5, for example 7 gives img_nature3.
			// Each is decoded once and then served from the cache by resource id.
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

		private void addBitmapToMemoryCache(int key, Bitmap bitmap) {
			// Puts a bitmap only when its key is absent, so an earlier entry is never replaced.
			if (getBitmapFromMemCache(key) == null) {
				mMemoryCache.put(key, bitmap);
			}
		}

		private Bitmap getBitmapFromMemCache(int key) {
			return mMemoryCache.get(key);
		}

		private class ViewHolder {
			TextView textView;
			ImageView imageView;
			ImageView theCardImage;
			TextView textView2;
			LinearLayout linearlayout;
			LinearLayout mImageSection;
			ImageButton showImagebtn;
		}
	}


	/**
	 * Adapter for the single drawer row that holds the progress bar, the graph and the theme
	 * button.
	 */
	private class GoogleCardsAdapterSwipe extends ArrayAdapter<Integer> {

		View view;
		ViewHolder viewHolder;
		private Context mContext;
		private LruCache<Integer, Bitmap> mMemoryCache;

		public GoogleCardsAdapterSwipe(Context context) {
			mContext = context;

		}

		@Override
		public View getView(int position, View convertView, final ViewGroup parent) {

			view = convertView;

			if (view == null) {
				view = LayoutInflater.from(mContext).inflate(R.layout.activity_frontandback, parent, false);
				viewHolder = new ViewHolder();
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}

			// Rebinds the progressbar and li fields to this row's views on every bind.
			// updateprogressbar and the theme switch act on these fields.
			progressbar = (HoloCircularProgressBar) view.findViewById(R.id.holoCircularProgressBar1);
			li = (LineGraph) view.findViewById(R.id.graph);
			mSwitchButton = (Button) view.findViewById(R.id.switch_theme);
			LinearLayout thefrontLayout = (LinearLayout) view.findViewById(R.id.frontholder);
			thefrontLayout.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Draw the stored graph points the first time the front is touched
					if(graphinitialized==false){
						// Stored points are drawn only if there are any, but the flag is set
						// either way, so this runs on the first touch only.
						if(!progressGraphPointsStudy.isEmpty()){
							graphinitialpoints();
						}
						TextView tvv = (TextView) swipeListView.getChildAt(0)
								.findViewById(R.id.percentrangetv);
							tvv.setText("Mastery");
						
						graphinitialized = true;
					}
					// Returning false lets the touch go on to the swipe list's own handling.
					return false;
				}
			});

			return view;
		}
		private class ViewHolder {
			TextView textView;
			ImageView imageView;
		}
	}



	/**
	 * Adapter for the single score card shown when the deck is finished.
	 */
	private class GoogleCardsAdapterscores extends ArrayAdapter<Integer> {

		View view;
		ViewHolder viewHolder;
		private Context mContext;
		/**
		 * Looked up while the adapter is constructed, so the activity's content view must already
		 * be set.
		 */
		ListView listView2 = (ListView) findViewById(R.id.activity_googlecards_listview_scores);
		private LruCache<Integer, Bitmap> mMemoryCache;

		public GoogleCardsAdapterscores(Context context) {
			mContext = context;

			listView2.setOnItemClickListener(
					new OnItemClickListener(){
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							flipCard(view);
						}});


			listView2.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					listView2.smoothScrollToPosition (0, 0);
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
				}	
			});


		}

		@Override
		public View getView(int position, View convertView, final ViewGroup parent) {

			// Inflates a new view on every call instead of recycling convertView.
			view = LayoutInflater.from(mContext).inflate(R.layout.incognitocard, parent, false);


			restartDeck = (ImageButton) view.findViewById(R.id.restartdeck);
			quizButton = (Button) view.findViewById(R.id.TakeQuizButton);
			// This code restarts the current deck
			restartDeck.setOnClickListener(new OnClickListener() 
			{public void onClick(View v) {
				// A restart rebuilds the bitmaps, resets the bar to 0 and swaps the lists back
				// into view. It then reloads the deck and resets the counters.
				restockBitmapList();
				progresscounter2 = 0;
				updateprogressbar();
				listView2.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				resetlistview();

			}});

			// Start Quiz 
			quizButton.setOnClickListener(new OnClickListener() 
			{public void onClick(View v) {
				Intent intent2 = new Intent(getApplicationContext(), QuizScreen.class);
				startActivity(intent2);
				// Finishes the study screen, so returning from the quiz does not come back here.
				finish();
			}});


			return view;
		}
		private void flipCard(View clickedView) {

			// the score card shows past the last card: nothing to turn over
			if (cardCounter >= deckFace.size()) return;
			TextView tv = (TextView) findViewById(R.id.activity_googlecards_card_textview2);
			String theQuestion = deckFace.get(cardCounter);
			String theanswer = deckBack.get(cardCounter);
			View rootLayout = clickedView;
			View cardFace = clickedView;
			View cardBack = clickedView;
			LinearLayout mImgSctn = (LinearLayout) rootLayout.findViewById(R.id.image_section);
			FlipAnimation flipAnimation = new FlipAnimation(cardFace, cardBack,tv,theQuestion,theanswer,mImgSctn,mcontext);

			if (ReverseFlip == true) {
				flipAnimation.reverse();
				ReverseFlip = false;
				currentImgSctnShowing = tinyDBgetBoolean("faceImgShowing",mcontext);
			}else{
				tinyDBputBoolean("faceImgShowing", currentImgSctnShowing,mcontext);
				currentImgSctnShowing = false;
				ReverseFlip = true;
			}

			rootLayout.startAnimation(flipAnimation);
		}

		private class ViewHolder {
			TextView textView;
			ImageView imageView;
			TextView textView2;
			LinearLayout linearlayout;	
		}
	}



	// This is the function to get ints from the shared prefs
	public static int tinyDBgetint(String key,Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Returns 0 when the key is missing.
		return preferences.getInt(key, 0);
	}

	// This is the function to get strings from the shared prefs
	public static String tinyDBgetString(String key,Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Returns "non" when the key is missing.
		return preferences.getString(key, "non");
	}

	// This is the function to store ints in the shared prefs
	public static void tinyDBputint(String key,int value,Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, value);
		// commit writes synchronously before returning.
		editor.commit();
	}

	// This is the function to store strings in the shared prefs
	public static void tinyDBputString(String key,String value, Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
	}


	public static void tinyDBputList(String key, ArrayList<String> marray,Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		String [] mystringlist = marray.toArray(new String[marray.size()]);
		// Entries are joined with the fixed separator. An entry that contains the separator would
		// come back as two entries.
		editor.putString(key, TextUtils.join("‚‗‚", mystringlist));
		editor.commit();
	}


	public static ArrayList<String> tinyDBgetList(String key, Context context) {
		String [] mylist = TextUtils.split(PreferenceManager.getDefaultSharedPreferences(context)
				.getString(key, ""), "‚‗‚"); 
		ArrayList<String> gottenlist = new ArrayList<String>(Arrays.asList(mylist));
		return gottenlist;
	}

	public static void tinyDBputListInt(String key, ArrayList<Integer> marray,Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		Integer [] mystringlist = marray.toArray(new Integer[marray.size()]);
		editor.putString(key, TextUtils.join("‚‗‚", mystringlist));
		editor.commit();
	}


	public static ArrayList<Integer> tinyDBgetListInt(String key, Context context) {
		String [] mylist = TextUtils.split(PreferenceManager.getDefaultSharedPreferences(context)
				.getString(key, ""), "‚‗‚"); 

		ArrayList<String> gottenlist = new ArrayList<String>(Arrays.asList(mylist));
		ArrayList<Integer> gottenlist2 = new ArrayList<Integer>(); 
		for(int i = 0 ; i < gottenlist.size();i++){
			// Each stored entry is parsed with parseInt, which throws NumberFormatException on a
			// non-numeric entry.
			gottenlist2.add(Integer.parseInt(gottenlist.get(i)));
		} 


		return gottenlist2;
	}

	// This is the function to store booleans in the shared prefs
	public static void tinyDBputBoolean(String key,Boolean mboolean,Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, mboolean);
		editor.commit();
	}

	// This is the function to get booleans from the shared prefs
	public static Boolean tinyDBgetBoolean(String key,Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Returns false when the key is missing.
		return preferences.getBoolean(key, false);
	}

	public void Toast(final String thetext){
		final Toast toast = Toast.makeText(getApplicationContext(), thetext, Toast.LENGTH_LONG);
		// Shows a long toast centred on the screen instead of at the default position.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}


}
