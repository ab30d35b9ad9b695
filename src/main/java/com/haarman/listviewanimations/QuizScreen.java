/*
 * Runs a typed-answer quiz over one flashcard deck kept in default shared preferences, showing the
 * current card at the top of a list whose top item is swiped away to move on. onCreate reads the
 * face, back, image-path and past-score lists under keys built from the stored deck id, then wires
 * three adapters: the quiz cards, a single score card that replaces them once every card is
 * dismissed, and a one-row swipe view whose binding supplies the progress bar, pie graph and line
 * graph. Per-card state in shared fields (cardCounter, answercounter, cardflipable, answerCorrect,
 * ReverseFlip) passes between the check-answer button, flipCard and onDismiss, which resets it for
 * the next card. The activity also sends the deck by NFC beam, consumes in-app purchases through
 * the bound billing service, and stores everything through static tinyDB helpers that join lists
 * with one separator string.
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
import android.content.SharedPreferences.Editor;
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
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
import com.echo.holographlibrary.PieGraph;
import com.echo.holographlibrary.PieSlice;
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
 * Receives swipe dismissals from both SwipeDismissAdapters through onDismiss, and builds the beam
 * message and its completion notice through the two NFC callbacks.
 */
public class QuizScreen extends Activity implements OnDismissCallback, CreateNdefMessageCallback, OnNdefPushCompleteCallback{
	
	/**
	 * Quiz card list; throughout the class its first visible child is treated as the card being
	 * answered.
	 */
	private static ListView listView;
	/**
	 * Score card list, kept hidden until the last quiz card is dismissed and hidden again by the
	 * restart button.
	 */
	private static ListView listView2;
    private GoogleCardsAdapter mGoogleCardsAdapter;
    private GoogleCardsAdapterscores mGoogleCardsAdapter2;
    private GoogleCardsAdapterSwipe mGoogleCardsAdapterswipe;
    private SwingBottomInAnimationAdapter swingBottomInAnimationAdapter;
    private SwingBottomInAnimationAdapter swingBottomInAnimationAdapterscores;
    private SwingBottomInAnimationAdapter swingBottomInAnimationAdapterswipe;
	private SwipeDismissListViewTouchListener mswipeclass;
	
	/**
	 * Holds the single row from GoogleCardsAdapterSwipe, whose getView reassigns progressbar, pg,
	 * scoretv and li to that row's views.
	 */
	private SwipeListView swipeListView;
	
	private HoloCircularProgressBar mainprogress;
	/**
	 * Assigned only when the swipe row is bound, so updateprogressbar and the theme switch need
	 * that row to have been laid out first.
	 */
	private HoloCircularProgressBar progressbar;
	private PieGraph pg;
	private TextView scoretv;
	private ImageButton restartDeck;
	private Button quizButton;
	private Button mSwitchButton;
	/**
	 * Application context, passed to FlipAnimation, the tinyDB calls and the dismiss adapters.
	 */
	Context mcontext;
	
	String DeckTitle;
	String mDeckfacename;
	String mDeckbackname;
	String mDeckgraphname;
	String mImgListname;
	String DeckTitleappended;
	
	/**
	 * deckFace, deckBack, imgPathList and cardImageBitmaps are parallel: index i in each belongs
	 * to the same card, and adapter items are these indices.
	 */
	ArrayList<String> deckFace;
	ArrayList<String> deckBack;
	ArrayList<String> imgPathList;
	/**
	 * Past quiz scores on a 0–10 scale, oldest first, saved under mDeckgraphname.
	 */
	ArrayList<Integer> progressGraphPointsQuiz;
    ArrayList<Bitmap> cardImageBitmaps;
	
	private MenuItem softkeyMenu;
	
    int deckid;
    int maxnum;
    int maxnumscores;
    /**
     * Deck index of the card on top; advanced once per dismissal and reset to 0 by resetlistview.
     */
    int cardCounter;
    /**
     * Wrong attempts on the current card; reaching 2 makes the card flippable, and a correct
     * answer sets it straight to 2.
     */
    int answercounter;
    int loopedcards;
    int lineXcounter;
    /**
     * Collects every plotted score point; updategraph and graphinitialpoints add points to it and
     * add it to li again.
     */
    Line l;
    int missedcards;
    boolean cardflipable;
    boolean pievisible;
    boolean answerCorrect;
    boolean graphinitialized;
    /**
     * Share of the deck finished, from 0 to 1, read by animate when the progress bar moves.
     */
    float progresscounter2;
    /**
     * True while the back of the current card is showing, so the next flipCard runs the flip in
     * reverse.
     */
    boolean ReverseFlip;
    private Drawable cardpaperbg;
    boolean EndReached;
    /**
     * Number of cards dismissed so far; at OriginalDeckSize the score screen is shown.
     */
    int cardprogress;
    int colorint;
    boolean Backgroundchanged;
    /**
     * Progress animation length in milliseconds; the theme switch sets it to 0 for a moment to
     * redraw without animating.
     */
    int progressAnimTime;
    /**
     * Card text size in sp; 0 means not read yet, and the first inflated card fills it from its
     * layout.
     */
    float fontSize;
    boolean frontFirst;
    /**
     * 1-based card numbers answered wrongly, matching the numbers printed on the cards.
     */
    ArrayList<Integer> missedcardslist;
    /**
     * Fixed at load time and used as the denominator for progress and score; resetlistview does
     * not change it.
     */
    int OriginalDeckSize;
    private TextView missedcardstv;
    private LineGraph li;
    /**
     * One flag for the whole list recording whether the top card's image section is raised.
     */
    boolean currentImgSctnShowing;
    /**
     * Width of the swipe row's front while the drawer is opening, 22 pixels less than the screen.
     */
    int draweropenwidth;
    int screenWidth;
    
	//NFC
	NfcAdapter mNfcAdapter;
    /**
     * Used both to build the beam record's MIME type and as the application record, so the
     * receiving device opens this package.
     */
    private static final String PACKAGE_NAME = "com.alroza.flashcards";
    private static final String MIME_TYPE = "application/" + PACKAGE_NAME;
    private static final int MESSAGE_SENT = 1;
    /**
     * Posts the "sent" toast through the main-thread handler, since the push-complete callback is
     * not called on the UI thread.
     */
    private final Handler mHandler = new Handler() 
    {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_SENT:
                    Toast(DeckTitle + " sent!");
                    break;
            }
        }
    };
    boolean NFCavailabe;
	
    //In App Purchase
    private IInAppBillingService mService;
    
	/**
	 * Backing lists for the three adapters; getItems, getItemscores and getItemsswipe append to
	 * them.
	 */
	ArrayList<Integer> items = new ArrayList<Integer>();
	ArrayList<Integer> itemsscores = new ArrayList<Integer>();
	ArrayList<Integer> itemsswipe = new ArrayList<Integer>();
	ArrayList<Integer> tobyebye;
	
	/**
	 * Order matters: the deck lists must be loaded before preloadImageLists and before any adapter
	 * binds, because getView reads deckFace, imgPathList and cardImageBitmaps by index.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_study_screen);
	
		
		listView = (ListView) findViewById(R.id.activity_googlecards_listview);
		listView2 = (ListView) findViewById(R.id.activity_googlecards_listview_scores);
		swipeListView = (SwipeListView)findViewById(R.id.example_lv_list);
		mainprogress = (HoloCircularProgressBar) findViewById(R.id.holoCircularProgressBar1);
		cardpaperbg = getResources().getDrawable(R.drawable.cardpaperbgdark);
		mcontext = getApplicationContext();
		mSwitchButton = (Button) findViewById(R.id.switch_theme);
		li = (LineGraph) findViewById(R.id.graph);
		pg = (PieGraph) findViewById(R.id.piegraph);
		scoretv = (TextView) findViewById(R.id.scoretv);
		
		//Loads deck content into local array lists
		deckid = tinyDBgetint("deckid",getApplicationContext());
		// Every per-deck key has the form "deck" + id + suffix, e.g. deck 3 gives "deck3Title",
		// "deck3face" and "deck3back".
		DeckTitleappended = "deck" + deckid + "Title";
		DeckTitle = tinyDBgetString(DeckTitleappended, getApplicationContext());
		mDeckfacename = "deck" + deckid + "face";
        mDeckbackname = "deck" + deckid + "back";
        mImgListname = "deck" + deckid + "imagePathList";
        
        deckFace = tinyDBgetList(mDeckfacename, getApplicationContext());
        deckBack = tinyDBgetList(mDeckbackname, getApplicationContext());
        imgPathList = tinyDBgetList(mImgListname , getApplicationContext());
        //Loads image path list into localbitmap array list
        cardImageBitmaps = new ArrayList<Bitmap>();
        // Pads imgPathList up to the deck size and fills cardImageBitmaps in the same order.
        preloadImageLists();
        
		//Loads quiz points from previous quiz attempts
		mDeckgraphname = "deck" + deckid + "quizgraphpoints" ;
		// A missing key gives an empty list, because the stored empty string splits into no
		// pieces.
		progressGraphPointsQuiz = tinyDBgetListInt(mDeckgraphname , getApplicationContext());
		//Initiate the missed cards list
		missedcardslist = new ArrayList<Integer>();
		//initiating variables
        OriginalDeckSize = deckFace.size(); 
        maxnum = deckFace.size();
        // Exactly one score card is listed.
        maxnumscores = 1;
        cardCounter = 0;
        answercounter = 0;
        loopedcards = 0;
        lineXcounter = 0;
        l = new Line();
        missedcards = 0;
        colorint = Color.parseColor("#FFBB33");
        progresscounter2 = 0;
        progressAnimTime = 1000;
        fontSize = 0;
        ReverseFlip = false;
        EndReached = false;
        Backgroundchanged = false;
        graphinitialized = false;
        currentImgSctnShowing = false;
        
        getActionBar().setTitle(DeckTitle);
        
        cardflipable = false;
        answerCorrect = false;
        pievisible = false;
        frontFirst = true;

        // The constructor sets click and scroll listeners on listView and the swipe listener on
        // swipeListView, so those views must already be found.
        mGoogleCardsAdapter = new GoogleCardsAdapter(this);
            
        // SwipeDismissAdapter reports dismissed positions to this activity's onDismiss; the outer
        // adapter only animates items in from the bottom.
        swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(new SwipeDismissAdapter(mGoogleCardsAdapter, this, mcontext));
        swingBottomInAnimationAdapter.setAbsListView(listView);

        listView.setAdapter(swingBottomInAnimationAdapter);

        // Adds deck indices 0 to maxnum-1, e.g. [0, 1, 2] for a three-card deck.
        mGoogleCardsAdapter.addAll(getItems());

        // Built after the quiz adapter, so the score list's scroll listener set here replaces the
        // empty one the quiz adapter set on listView2.
        mGoogleCardsAdapter2 = new GoogleCardsAdapterscores(this);

        swingBottomInAnimationAdapterscores = new SwingBottomInAnimationAdapter(new SwipeDismissAdapter(mGoogleCardsAdapter2, this,mcontext));
        swingBottomInAnimationAdapterscores.setAbsListView(listView2);

        listView2.setAdapter(swingBottomInAnimationAdapterscores);

        mGoogleCardsAdapter2.addAll(getItemscores());

        mGoogleCardsAdapterswipe = new GoogleCardsAdapterSwipe(this);

        // The swipe row is not wrapped for dismissal, so its swipes never reach onDismiss.
        swingBottomInAnimationAdapterswipe = new SwingBottomInAnimationAdapter(mGoogleCardsAdapterswipe);
        swingBottomInAnimationAdapterswipe.setAbsListView(swipeListView);

        swipeListView.setAdapter(swingBottomInAnimationAdapterswipe);

        mGoogleCardsAdapterswipe.addAll(getItemsswipe());

        //Preperes InappBilling service
        bindService(new Intent("com.android.vending.billing.InAppBillingService.BIND"), mServiceConn, BIND_AUTO_CREATE);

        //Checks to see if the device has NFC
        mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if (mNfcAdapter == null) 
        {
         NFCavailabe = false;
        }
        else
        {
         // With this callback the message is built only when a beam starts, so it reflects the
         // stored deck at that moment.
         mNfcAdapter.setNdefPushMessageCallback(this, this);
         mNfcAdapter.setOnNdefPushCompleteCallback(this, this);
         NFCavailabe = true;
        }
        
        //Initialize screenwidth and draweropenwidth
        screenWidth = getApplicationContext().getResources().getDisplayMetrics().widthPixels;
    	// Leaves 22 pixels of the screen width for the drawer handle that onStartOpen shows.
    	draweropenwidth = screenWidth - 22;
	}
	 //NFC Methods
	@Override
    public NdefMessage createNdefMessage(NfcEvent event) {
        String DeckTitleappended = "deck" + deckid + "Title";
        String DeckTitle = tinyDBgetString(DeckTitleappended, getApplicationContext());
        String mDeckfacename = "deck" + deckid + "face";
        String mDeckbackname = "deck" + deckid + "back";
        ArrayList<String> deckFace = tinyDBgetList(mDeckfacename, getApplicationContext());
        ArrayList<String> deckBack = tinyDBgetList(mDeckbackname, getApplicationContext());

        String[] mystringlistFace = deckFace.toArray(new String[deckFace.size()]);
        String[] mystringlistBack = deckBack.toArray(new String[deckBack.size()]);

        String JoinedFace = TextUtils.join("‚‗‚",mystringlistFace);
        String JoinedBack = TextUtils.join("‚‗‚",mystringlistBack);
        String tobejoinedpackage[] = {JoinedFace,JoinedBack,DeckTitle};
        String FinalyJoinedPackage = TextUtils.join("<--+-->",tobejoinedpackage);

        // The first record carries the joined text as bytes under the app's MIME type; the second
        // is an application record naming the package.
        NdefMessage msg = new NdefMessage(
              new NdefRecord[] { NfcUtils.createRecord(MIME_TYPE , FinalyJoinedPackage.getBytes()),NdefRecord.createApplicationRecord(PACKAGE_NAME)});

        return msg;
    }

    @Override
    public void onNdefPushComplete(NfcEvent event) {

        // Hands the notice to mHandler so the toast is shown on the main thread.
        mHandler.obtainMessage(MESSAGE_SENT).sendToTarget();
    }

    @Override
    public void onNewIntent(Intent intent) {

        // Replaces the stored intent so that the onResume that follows sees the beam that just
        // arrived.
        setIntent(intent);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Check to see that the Activity started due to an Android Beam
        if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(getIntent().getAction())) {
            processIntent(getIntent());
        }
    }

    /**
     * Expects the extra to hold at least one message and reads only the first record of the first
     * one.
     */
    void processIntent(Intent intent) {
        Parcelable[] rawMsgs = intent.getParcelableArrayExtra(
                NfcAdapter.EXTRA_NDEF_MESSAGES);
        // only one message sent during the beam
        NdefMessage msg = (NdefMessage) rawMsgs[0];
        // record 0 contains the MIME type, record 1 is the AAR, if present
        new String(msg.getRecords()[0].getPayload());
    }

	//Menu Methods
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
	
		// The purchase entry is added only while the full-access flag is false.
		MenuInflater menuInflater = getMenuInflater();
	    menuInflater.inflate(R.menu.quizscreen_softkeymenu, menu);
	    boolean fullAccessGotten = tinyDBgetBoolean("fullaccessgotten",getApplicationContext());
	    if (fullAccessGotten == false){
	    	menuInflater.inflate(R.menu.access_menu_button, menu);
	    }
	    return true;
	}
	
    @SuppressLint("NewApi")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
	    switch (item.getItemId()) {
	 
	        case R.id.EditCards:
	           Intent intent = new Intent (getApplicationContext(), CardEditor.class);
	           startActivity (intent);
	           return true;
	           
	        case R.id.shuffleCards:
	           
            	// The list is disabled while the backing lists are rearranged.
            	listView.setEnabled(false);
           		// Each list gets a fresh Random with the same seed, and shuffle's permutation
           		// depends only on list length and the random sequence, so face, back, image path
           		// and bitmap at one index move together. Only the range from cardCounter on is
           		// shuffled in place through subList; cards already answered keep their order.
           		long seed = System.nanoTime();
           		Collections.shuffle(deckFace.subList(cardCounter, deckFace.size()), new Random(seed));
           		Collections.shuffle(deckBack.subList(cardCounter, deckFace.size()), new Random(seed));
           		Collections.shuffle(imgPathList.subList(cardCounter, deckFace.size()), new Random(seed));
           		Collections.shuffle(cardImageBitmaps.subList(cardCounter, deckFace.size()), new Random(seed));
           		listView.setEnabled(true);
           		
           		// !ReverseFlip is true when the face is showing, so the visible card is redrawn
           		// with the shuffled text on its current side.
           		setNewTextOnShowingSide(!ReverseFlip);
           		Toast("Deck shuffled.");
               return true;
               
	        case R.id.SwitchSides:
	        
           		listView.setEnabled(false);
           		// Swaps only the in-memory references; the stored lists are unchanged, and
           		// resetlistview reloads them and sets frontFirst back to true.
           		ArrayList<String> otherSide = deckFace;
           		deckFace = deckBack;
           		deckBack = otherSide;
           		// Both branches redraw the visible side the same way; the branch only toggles
           		// frontFirst.
           		if (frontFirst == true){
           			frontFirst = false;
           			
           			setNewTextOnShowingSide(!ReverseFlip);
           		}
           		else{
           			frontFirst = true;
           			
           			setNewTextOnShowingSide(!ReverseFlip);
           		}
           		listView.setEnabled(true);
	           	Toast("Sides switched.");
	           	return true;

	        case R.id.IncreaseFont: {
	        		// getActualPosition(0) gives the child index of adapter position 0, which is 0
	        		// when the list is at its top.
	        		View v = listView.getChildAt(getActualPosition(0));
	        		AutofitTextView tv = (AutofitTextView) v.findViewById(R.id.activity_googlecards_card_textview2);
	        		// Example: a 32 px text size at scaledDensity 2 reads as 16 sp and becomes 18
	        		// sp; the new fontSize is also used by getView for cards bound later.
	        		fontSize = pixelsToSp(tv.getTextSize());
	        		fontSize = fontSize + 2;
	        		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
	        		
	        		return true;
	        }
	        		
	        case R.id.ReduceFont: {
	        		View v = listView.getChildAt(getActualPosition(0));
	        		AutofitTextView textV = (AutofitTextView) v.findViewById(R.id.activity_googlecards_card_textview2);
	        		fontSize = pixelsToSp(textV.getTextSize());
	        		// Shrinks only when the size is at least 12 sp, so 12 goes to 10 and stops,
	        		// while 11 stays at 11.
	        		if (fontSize>=12){
		        		fontSize = fontSize - 2;
		        		textV.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);	
	        		}
	
	        		return true;
	        }
	

	        case R.id.get_full_Access:
	        		showGetAccessDialog(this,"Activate Full Access now? \n • Unlimited decks \n • Cards with pictures");
	        		return true;
	           
	        case R.id.Studynow:
	        		Intent intent2 = new Intent (getApplicationContext(), StudyScreen.class);
	        		// finish() is called before startActivity, so this screen is not kept under
	        		// the study screen.
	        		finish();
        			startActivity (intent2);
	    	  		return true;
	    	  		
	    	  		
	    	  		
	        case R.id.switchtheme:
	        	// An exception anywhere in this block stops the switch at that point and is
	        	// ignored; Backgroundchanged changes only after the card background has been set.
	        	try{
	        		if (Backgroundchanged == false){
		        		listView.setBackgroundResource(R.drawable.greenboard4);
						listView2.setBackgroundResource(R.drawable.greenboard4);
						progressbar.settheProgressColor(Color.parseColor("#5e7813"));
						//update progressbar
						int originaltime = progressAnimTime;
						float originalprogress = progresscounter2;
						progressAnimTime = 0;
						progresscounter2 = (float) (progresscounter2 - 0.01);
						updateprogressbar();
						progresscounter2 = originalprogress;
						updateprogressbar();
						progressAnimTime = originaltime;
						//end of update progress bar
						
						cardpaperbg = getResources().getDrawable(R.drawable.roundedcornerbg);
						
						// Only the top child is repainted here; other cards take the paper when
						// they are rebound.
						LinearLayout thepaper = (LinearLayout) listView.getChildAt(0).findViewById(R.id.thelengthylayout);
						   if (Build.VERSION.SDK_INT >= 16) {
							   thepaper.setBackground(cardpaperbg);
							   }
							   else{
							thepaper.setBackgroundDrawable(cardpaperbg);
							   }
						Backgroundchanged = true;
						   // change colors of graph
						 colorint = Color.parseColor("#5e7813");
						 li.requestFocus();
						 l.setColor(colorint);
				   		//end of graph color change
		        	}
		        	else{
						listView.setBackgroundResource(R.drawable.blackboarddarker);
						listView2.setBackgroundResource(R.drawable.blackboarddarker);
						progressbar.settheProgressColor(Color.parseColor("#965c2e"));
						//update progressbar
						int originaltime = progressAnimTime;
						float originalprogress = progresscounter2;
						progressAnimTime = 0;
						progresscounter2 = (float) (progresscounter2 - 0.01);
						updateprogressbar();
						progresscounter2 = originalprogress;
						updateprogressbar();
						progressAnimTime = originaltime;
						//end of update progress bar
						cardpaperbg = getResources().getDrawable(R.drawable.cardpaperbgdark);
						
						LinearLayout thepaper = (LinearLayout) listView.getChildAt(0).findViewById(R.id.thelengthylayout);
						   if (Build.VERSION.SDK_INT >= 16) {
							   thepaper.setBackground(cardpaperbg);
							   }
							   else{
							thepaper.setBackgroundDrawable(cardpaperbg);
							   }
						Backgroundchanged = false;
						   // change colors of graph
						 colorint = Color.parseColor("#965c2e");
						 li.requestFocus();
						 l.setColor(colorint);
				   		//end of graph color change
		        	}
	        	}catch(Exception e){
	        	}
	           
	           return true;

	        default:
	           return super.onOptionsItemSelected(item);
	    }
	}
	
    /**
     * Writes the face or back of card cardCounter into the text view of the child mapped from
     * adapter position 0.
     */
    public void setNewTextOnShowingSide(boolean frontShowing) {
		View thisChild = listView.getChildAt(getActualPosition(0));
		TextView tv = (TextView) thisChild.findViewById(R.id.activity_googlecards_card_textview2);
		if(frontShowing){
			tv.setText(deckFace.get(cardCounter));
		}
		else{
			tv.setText(deckBack.get(cardCounter));
		}		
	}
	
	//Progress bar methods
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
	
	//Listview cards adapters

	private ArrayList<Integer> getItems() {

		for (int i = 0; i < maxnum; i++) {

		items.add(i);
	}

		return items;
	}
	/**
	 * With maxnumscores at 1 this adds the single item 0.
	 */
	private ArrayList<Integer> getItemscores() {
	
		for (int i = 0; i < maxnumscores; i++) {
			
			itemsscores.add(i);
	}
			
			return itemsscores;
	}    
	/**
	 * Always adds the single item 0 for the swipe row.
	 */
	private ArrayList<Integer> getItemsswipe() {
		
		for (int i = 0; i < 1; ++i) {
			
			itemsswipe.add(i);
	}
			
			return itemsswipe;
	}
	
	//Listview cards logic methods
    @Override
    public void onDismiss(AbsListView listView, int[] reverseSortedPositions) {
        for (int position : reverseSortedPositions) {
           if (listView != listView2){
        	   cardCounter += 1;
        	   // Child 0 is the dismissed card's view, which is then rebound for the next card, so
        	   // its box and button are cleared here.
        	   View view = listView.getChildAt(0);
	        	   final ImageButton mbutton = (ImageButton)view.findViewById(R.id.checkanswerbtn);
	        	   final EditText mtextbox = (EditText)view.findViewById(R.id.answertextbox);
	        	   mbutton.setImageResource(R.drawable.acceptcheckmark);
	        	   cardflipable = false;
	        	   answercounter = 0;
	        	   mbutton.setFocusable(true);
	        	   mtextbox.setText("");
	        	   	ReverseFlip = false;
					currentImgSctnShowing = false;
            	   
	        	   	// Adds a missed card into missed card list
					if (answerCorrect == false){
						missedcards  = missedcards + 1;
						missedcardslist.add(mGoogleCardsAdapter.getItem(position) + 1);

					}
					// Reset so the next card starts as not yet answered.
					answerCorrect = false;
					
            	   	
						
							mGoogleCardsAdapter.remove(position);
            	   cardprogress += 1;

            	   // Float division, e.g. 3 of 10 cards gives 0.3.
            	   progresscounter2 = (float) cardprogress / OriginalDeckSize;
            	   updateprogressbar();
            	   
            	   // After the last card the quiz list gives way to the score list, the bar is
            	   // hidden and the pie and score text in the swipe row are shown.
            	   if (cardprogress == OriginalDeckSize){
            		   QuizScreen.listView.setVisibility(ListView.GONE);
            		   listView2.setVisibility(ListView.VISIBLE);
            		   progressbar.setVisibility(HoloCircularProgressBar.INVISIBLE);
            		   // Hides the keyboard that the last answer box may have left open.
            		   InputMethodManager imm = (InputMethodManager)getSystemService( Context.INPUT_METHOD_SERVICE); 
            		   imm.hideSoftInputFromWindow(mtextbox.getWindowToken(), 0);
            		   pg = (PieGraph) swipeListView.getChildAt(0).findViewById(R.id.piegraph);
            		   scoretv = (TextView) swipeListView.getChildAt(0).findViewById(R.id.scoretv);
            		   pg.setVisibility(PieGraph.VISIBLE);
            		   scoretv.setVisibility(TextView.VISIBLE);
            		   pievisible = true;
            		   scoretv.setTextSize(66);
            		   // Score on a 0–10 scale: 10 cards with 3 missed gives 7 / 10 * 100 / 10 =
            		   // 7.0, so the slices are 7 and 3.
            		   float piegraphPointsfloat = ((float) OriginalDeckSize - missedcards) / OriginalDeckSize * 100 / 10;
            		   
            		   int myscore = OriginalDeckSize - missedcards;
	            	   scoretv.setText(myscore +"/" + OriginalDeckSize);
	            		   	
            		   pg.removeSlices();
            		   pg.setThickness(20);
            		   
            		   PieSlice slice = new PieSlice();
            		   slice.setColor(Color.parseColor("#5e7813"));
            		   slice.setValue(piegraphPointsfloat);
            		   pg.addSlice(slice);
            		   PieSlice slice1 = new PieSlice();
            		   slice1.setColor(Color.parseColor("#89232B"));
            		   slice1.setValue(10-piegraphPointsfloat);
            		   pg.addSlice(slice1);

            		   //taking saved array and populating the graph
            		   if (progressGraphPointsQuiz.size() > 9){
	            		   while (progressGraphPointsQuiz.size()> 8){
	            			   progressGraphPointsQuiz.remove(0);
	            		   }
            		   }
    				   
    				   // The cast truncates, e.g. 6.67 is saved as 6.
    				   progressGraphPointsQuiz.add((int) piegraphPointsfloat);
    				   tinyDBputListInt(mDeckgraphname, progressGraphPointsQuiz, getApplicationContext());
    				   // updategraph plots the entry just added.
    				   updategraph();
    				   
    				   //missed cards text
    				   if (!missedcardslist.isEmpty()){
                		   // The missed list is printed in list form, e.g. "#[2, 5]".
                		   missedcardstv = (TextView) swipeListView.getChildAt(0).findViewById(R.id.missedcards);
                		   missedcardstv.setVisibility(TextView.VISIBLE);
                		   missedcardstv.setText("Missed cards:  #" + missedcardslist.toString());
            		   }
    				   // end of missed cards text
            	   }
            	   
           
           }
        }
    }
    
	@Override 
	public void onDestroy() {
		super.onDestroy();
		
		if (mServiceConn != null){
			unbindService(mServiceConn);}
				}
	
	//In-App billing
	private ServiceConnection mServiceConn = new ServiceConnection() {
		   @Override
		   public void onServiceDisconnected(ComponentName name) {
		       mService = null;
		   }

		   @Override
		   public void onServiceConnected(ComponentName name, 
		      IBinder service) {
		       // Turns the raw binder into the billing interface used by buy and the consume
		       // calls.
		       mService = IInAppBillingService.Stub.asInterface(service);
		       //Doing consume
		       new Thread(new Runnable() {
					public void run() {
						   Bundle ownedItems;
						try {
							ownedItems = mService.getPurchases(3, getPackageName(), "inapp", null);
							int response = ownedItems.getInt("RESPONSE_CODE");
						       // Purchases are read only when the response code is zero; anything
						       // else skips consumption.
						       if (response == 0) {
						    	   ArrayList<String> purchaseDataList =
						    	      ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
						    	   if (purchaseDataList != null){
						    	   for (int i = 0; i < purchaseDataList.size(); ++i) {
							    		  String purchaseData = purchaseDataList.get(i);
							    		  JSONObject json = new JSONObject(purchaseData);
							    		  mService.consumePurchase(3, getPackageName(), 
							    				json.getString("purchaseToken"));
						    	   }
						    	  }
						       }
							} catch (RemoteException e) {
								e.printStackTrace();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							
					}}).start();
					
		       }
		};
		
		@Override
		protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		   super.onActivityResult(requestCode, resultCode, data);

		   if (resultCode == Activity.RESULT_OK) {
			   Toast.makeText(this, "Full Access activated!", Toast.LENGTH_LONG).show();
			   Toast.makeText(this, "Thank you", Toast.LENGTH_LONG).show();
			   
			 //Consume IAB item
				new Thread(new Runnable() {
					public void run() {
						JSONObject json;
						try {
							json = new JSONObject(data.getStringExtra("INAPP_PURCHASE_DATA"));
							mService.consumePurchase(3, getPackageName(), json.getString("purchaseToken"));
							tinyDBputBoolean("fullaccessgotten",true,getApplicationContext());
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}}).start();
		   }
		}
		
		/**
		 * Asks the billing service for a purchase intent for the given sku and starts it with
		 * request code 1001; the result comes back through onActivityResult.
		 */
		private void buy(String sku) {
			try {
				Bundle buyIntentBundle = mService.getBuyIntent(3, getPackageName(), sku, "inapp", "DKFlashQuizScreen");
				
				PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
				
				// A missing BUY_INTENT in the bundle leaves the call with no effect.
				if (pendingIntent != null){
					startIntentSenderForResult(pendingIntent.getIntentSender(),1001, 
							new Intent(), 0, 0, 0);
					}
			} catch (RemoteException e) {
				e.printStackTrace();
				} catch (IntentSender.SendIntentException e) {
					e.printStackTrace();
				}
		}
		
		/**
		 * Reads the flag that onActivityResult stores after a consumed purchase.
		 */
		public boolean fullAccessActivated(){
			return tinyDBgetBoolean("fullaccessgotten",getApplicationContext());
		}
		
		//******App Rater
		public void promptAppRater(){
			// The rating prompt is skipped only when the deck limit flag is set and full access is
			// not activated.
			boolean limitReached = tinyDBgetBoolean("limitReached" , getApplicationContext());
			boolean oktoshow = true;
			if(limitReached && !fullAccessActivated()){
				oktoshow = false;
			}
			else{
				oktoshow = true;
			}
			if (oktoshow){
				AppRate.with(this).checkAndShow();
			}
		}
		
		//get access dialog
		public void showGetAccessDialog(Context thisScreenDotThis, String theNotice) {
			final Dialog dialog = new Dialog(thisScreenDotThis);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.access_dialog);
			final ImageButton closeAcccessDialog = (ImageButton) dialog.findViewById(R.id.cancel_purchase);
			final ImageButton buyAccessBtn = (ImageButton)dialog.findViewById(R.id.accept_purchase);
			final TextView noticeTv = (TextView) dialog.findViewById(R.id.access_notice_tv);
			noticeTv.setText(theNotice);
			closeAcccessDialog.setOnClickListener(new View.OnClickListener() {
		           public void onClick(View v) {
		           		dialog.dismiss();
		           }});
			buyAccessBtn.setOnClickListener(new View.OnClickListener() {
		           public void onClick(View v) {
		            	   buy("full_access_activation");
		            	   dialog.dismiss();
		            	   }
		           	});
    	   dialog.show();
      }
    
    /**
     * Rebuilds every bitmap from its path; it loops over deckFace.size(), so imgPathList must be
     * at least that long, which preloadImageLists ensures.
     */
    public void restockBitmapList(){
    	cardImageBitmaps.clear();
    	String currentPath ;
    	Bitmap currentBitmap;
        for (int i = 0; i <deckFace.size(); i++){
        	currentPath = imgPathList.get(i);
        	if (currentPath!=" "){
        		currentBitmap = BitmapFactory.decodeFile(imgPathList.get(i));
        	}
        	else{
        		currentBitmap = null;
        	}
        	cardImageBitmaps.add(i, currentBitmap);
        }
  }
    
    @SuppressLint("NewApi")
	public void HideImgSctn(final LinearLayout theImageSection){
		if (Build.VERSION.SDK_INT >= 16){
			theImageSection.animate()
			.translationY(theImageSection.getHeight())
	        .setDuration(250)
	        .withEndAction(new Runnable() {
	            public void run() {
	            	theImageSection.setVisibility(View.INVISIBLE);
	            }
	        });
		}
		else{
			theImageSection.setVisibility(View.INVISIBLE);
		}
	   
	}

    @SuppressLint("NewApi")
	public void ShowImgSctn(final LinearLayout theImageSection){
		if (Build.VERSION.SDK_INT >= 16){
			theImageSection.animate()
	        .translationY(0)
	        .setDuration(250)
	        .withStartAction(new Runnable(){
	            public void run() {
	            	theImageSection.setTranslationY(theImageSection.getHeight());
	            	theImageSection.setVisibility(View.VISIBLE);
	            }
	        });
		}
		else{
			theImageSection.setVisibility(View.VISIBLE);
		}
	        
	}
    
    /**
     * Subtracting the header count turns an adapter position into a child index; with no headers
     * and the list at its top, position 0 gives child 0.
     */
    public int getActualPosition(int pos) { 
    	final int wantedPosition = pos;
    	final int firstPosition = listView.getFirstVisiblePosition() - listView.getHeaderViewsCount(); 
    	final int wantedChild = wantedPosition - firstPosition; 
    		// Say, first visible position is 8, you want position 10, wantedChild will now be 2 
    	// So that means your view is child #2 in the ViewGroup: 
    		
    	return wantedChild;
    }
    
    /**
     * Sizes the section to the image plus its padding: 12 px left and right and 12 px on top, e.g.
     * a 300×200 image gives 324×212.
     */
    public void wrapImgView2(LinearLayout theimageSection, ImageView theImage){
		int newWidth = theImage.getWidth() + 24; 
		int newHieght = theImage.getHeight() + 12;
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(newWidth, 
				newHieght);
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL| Gravity.BOTTOM;
		theimageSection.setPadding(12, 12, 12, 0);
		theimageSection.setLayoutParams(layoutParams);
	}
    
    /**
     * Sets the section to wrap its width and fixes its height, e.g. 200 dp, converted by dpToPx.
     */
    public void resetImageViewDims (LinearLayout theimageSection, ImageView theImage, int maxhiegth){
    	FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams (FrameLayout.LayoutParams.WRAP_CONTENT,
				dpToPx(maxhiegth));
    	layoutParams2.gravity = Gravity.CENTER_HORIZONTAL| Gravity.BOTTOM;
    	theimageSection.setLayoutParams(layoutParams2);
    }
    
    /**
     * Pads imgPathList with single-space entries up to the deck size so index lookups in getView
     * and restockBitmapList stay in range, e.g. 5 cards with 3 paths gain two blanks.
     */
    public void preloadImageLists(){
    	String currentPath ;
    	Bitmap currentBitmap;
    	if (deckFace.size() > imgPathList.size()){
    		for (int i = imgPathList.size(); i < deckFace.size(); i++){
    			imgPathList.add(" ");
    		}
    	}
        // Bitmaps are inserted at index i, so cardImageBitmaps must be empty first, as onCreate
        // and resetlistview ensure.
        for (int i = 0; i <deckFace.size(); i++){
        	currentPath = imgPathList.get(i);
        	if (currentPath!=" "){
        		currentBitmap = BitmapFactory.decodeFile(imgPathList.get(i));
        	}
        	else{
        		currentBitmap = null;
        	}
        	cardImageBitmaps.add(i, currentBitmap);
        }
    }
    
	/**
	 * Shows the bitmap in a zoomable PhotoView; the full-width, wrap-height window attributes are
	 * applied after show().
	 */
	public void showEnlargeDialog(Bitmap bm){
	     final Dialog infoDialog = new Dialog(this);
	     infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	     infoDialog.setContentView(R.layout.enlarge_image_dialog);
	     PhotoView photoView = (PhotoView)infoDialog.findViewById(R.id.iv_photo);
	     photoView.setImageBitmap(bm);
	     WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
	     lp.copyFrom(infoDialog.getWindow().getAttributes());
	     lp.width = WindowManager.LayoutParams.MATCH_PARENT;
	     lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
	     infoDialog.show();
	     infoDialog.getWindow().setAttributes(lp);
	} 
	
	/**
	 * Single score card adapter; getView inflates a fresh view on every call and points the
	 * activity's restartDeck and quizButton fields at it.
	 */
	private class GoogleCardsAdapterscores extends ArrayAdapter<Integer> {
	
    private Context mContext;
    private LruCache<Integer, Bitmap> mMemoryCache;
    View view1;
    ViewHolder1 viewHolder1;
    /**
     * This field initializer calls the activity's findViewById, so the adapter must be built after
     * setContentView.
     */
    ListView listView2 = (ListView) findViewById(R.id.activity_googlecards_listview_scores);
    public GoogleCardsAdapterscores(Context context) {
        mContext = context;
    
		   	listView2.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long id) {
				flipCard(arg1);
			}
		});
    
	// Any change of scroll state scrolls back to the top, keeping the score card in place.
	listView2.setOnScrollListener(new OnScrollListener() {
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			   listView2.smoothScrollToPosition(0, 0);
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			
		}
	});
		
		   }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {

	    view1 = LayoutInflater.from(mContext).inflate(R.layout.incognitocard, parent, false);
		restartDeck = (ImageButton) view1.findViewById(R.id.restartdeck);
		quizButton = (Button) view1.findViewById(R.id.TakeQuizButton);
		//Listen to restartDeck click
	    restartDeck.setOnClickListener(new View.OnClickListener() {
	           public void onClick(View v) {
	        	   progresscounter2 = 0;
	        	   updateprogressbar();
	        		listView2.setVisibility(ListView.GONE);
	        		listView.setVisibility(ListView.VISIBLE);
	        		pg.setVisibility(PieGraph.GONE);
	        		scoretv.setVisibility(TextView.GONE);
	        		progressbar.setVisibility(HoloCircularProgressBar.VISIBLE);
	        		pievisible = false;
					
					missedcards = 0;
					
	        	    missedcardslist.clear();
	        	    // The missed-cards text lives in the swipe row, so that row must be bound.
	        	    missedcardstv = (TextView) swipeListView.getChildAt(0).findViewById(R.id.missedcards);
	        	    missedcardstv.setVisibility(TextView.GONE);
        		   
	        		resetlistview();
	        		}});
	    // The button is relabeled and opens the study screen, finishing this one after starting
	    // it.
	    quizButton.setText("Study");
	    quizButton.setOnClickListener(new View.OnClickListener() {
	           public void onClick(View v) {
	        		Intent intent2 = new Intent (getApplicationContext(), StudyScreen.class);
	           		startActivity (intent2);
	           		finish();
	           		}});
		return view1;
  }
  
  private class ViewHolder1 {
		ImageView imageView;
      TextView textView;
      TextView textView2;
      LinearLayout linearlayout;
  }
	/**
	 * When flipping to the back it stores whether the face image section was showing, under the
	 * same key the quiz adapter reads when flipping back.
	 */
	private void flipCard(View gettingFlippedView) {
			// the score card shows past the last card: nothing to turn over
			if (cardCounter >= deckFace.size()) return;
			final View answersCardtb = gettingFlippedView;
			final View answersCard1 = gettingFlippedView;
			final TextView tv = (TextView) findViewById(R.id.activity_googlecards_card_textview2);
			String theQuestion = deckFace.get(cardCounter);
			String theanswer = deckBack.get(cardCounter);
			final LinearLayout mImgSctn = (LinearLayout) answersCardtb.findViewById(R.id.image_section);
			Boolean wasFaceImgShowing = false;
		    FlipAnimation flipAnimation = new FlipAnimation(answersCardtb, answersCard1, tv, theQuestion, theanswer,
		    		mImgSctn , mcontext);
		    if (ReverseFlip) {
		    	flipAnimation.reverse();	
		    	ReverseFlip = false;
		    }
		    else{
		    	if (mImgSctn.getVisibility() == View.VISIBLE){
		    		wasFaceImgShowing = true;
		    		tinyDBputBoolean("faceImgShowing",wasFaceImgShowing,mcontext);
		    	}
		    	 ReverseFlip = true;
		    }
		    answersCardtb.startAnimation(flipAnimation);
	  	}
	

}
	
	
	/**
	 * Single swipe row adapter; each bind points the activity's progressbar, pg, scoretv, li and
	 * mSwitchButton fields at this row's views.
	 */
	private class GoogleCardsAdapterSwipe extends ArrayAdapter<Integer> {
	
    private Context mContext;
    private LruCache<Integer, Bitmap> mMemoryCache;
    View view3;
    ViewHolder3 viewHolder3;

	    public GoogleCardsAdapterSwipe(Context context) {
	        mContext = context;
		   	}
	
	    @Override
	    public View getView(final int position, View view, final ViewGroup parent) {
	
			view3 = view;
	    	
			if (view3 == null) {
			    view3 = LayoutInflater.from(mContext).inflate(R.layout.activity_frontandback, parent, false);
			    viewHolder3 = new ViewHolder3();
			    view3.setTag(viewHolder3);
			} else {
			    viewHolder3 = (ViewHolder3) view3.getTag();
			}
			
		    //get the big progressbar view
			progressbar = (HoloCircularProgressBar) view3.findViewById(R.id.holoCircularProgressBar1);
			pg = (PieGraph) view3.findViewById(R.id.piegraph);
    		scoretv = (TextView) view3.findViewById(R.id.scoretv);
    		li = (LineGraph) view3.findViewById(R.id.graph);
    		mSwitchButton = (Button) view3.findViewById(R.id.switch_theme);
    		LinearLayout thefrontLayout = (LinearLayout) view3.findViewById(R.id.frontholder);
    		// Draws the saved quiz points the first time the front is touched
    		thefrontLayout.setOnTouchListener(new View.OnTouchListener() {
    			@Override
    			public boolean onTouch(View v, MotionEvent event) {
    				// Runs only once per activity; the saved points are drawn if there are any.
    				if (!graphinitialized){
    					if (!progressGraphPointsQuiz.isEmpty()){
    						graphinitialpoints();
    					}
    					graphinitialized = true;
    				}
    				// Returning false lets the touch go on to the swipe list.
    				return false;
    			}
    		});
	
			return view3;
	  }
	  
	  private class ViewHolder3 {
			ImageView imageView;
	      TextView textView;
	      TextView textView2;
	      LinearLayout linearlayout;
	  }

}
	
    /**
     * Quiz card adapter: items are deck indices, and views are reused through ViewHolder2.
     */
    private class GoogleCardsAdapter extends ArrayAdapter<Integer> {

        private Context mContext;
        private LruCache<Integer, Bitmap> mMemoryCache;
        View view2;
        ViewHolder2 viewHolder2;

	    public GoogleCardsAdapter(Context context) {
	        mContext = context;
	   
		// The cache limit is the whole maximum heap in kilobytes, e.g. 65536 for a 64 MB heap, and
		// each bitmap counts as rows × bytes per row / 1024.
		final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		final int cacheSize = maxMemory;
		mMemoryCache = new LruCache<Integer, Bitmap>(cacheSize) {
		    @Override
		    protected int sizeOf(Integer key, Bitmap bitmap) {
		        // The cache size will be measured in kilobytes rather than number of items.
		        return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
		    }

		};

		    // Tapping any card flips the current card using cardCounter's text.
		    listView.setOnItemClickListener(new OnItemClickListener(){
	
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long id) {
					flipCard(arg1);
				}
			});
	    
		listView.setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				   // As with the score list, any scroll state change snaps the list back to its
				   // top.
				   listView.smoothScrollToPosition(0, 0);
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			}
		});
		// Empty listener that the score adapter's constructor later replaces.
		listView2.setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		// Shows the drawer handle while the swipe view opens and hides it when closed
		swipeListView.setSwipeListViewListener(new BaseSwipeListViewListener() {
			@Override
			public void onOpened(int position, boolean toRight) {
			}

			@Override
			public void onClosed(int position, boolean fromRight) {
				// On close the handle is hidden and the front is given the full screen width
				// again.
				LinearLayout handle = (LinearLayout) swipeListView.getChildAt(0).findViewById(R.id.handlesection);
				RelativeLayout leftsection = (RelativeLayout) swipeListView.getChildAt(0).findViewById(R.id.thefront);
				handle.setVisibility(View.GONE);
				LinearLayout.LayoutParams mparams = new LinearLayout.LayoutParams(screenWidth, LinearLayout.LayoutParams.MATCH_PARENT);
				leftsection.setLayoutParams(mparams);
			}

			@Override
			public void onListChanged() {
			}

			@Override
			public void onMove(int position, float x) {
			}

			@Override
			public void onStartOpen(int position, int action, boolean right) {
				LinearLayout handle = (LinearLayout) swipeListView.getChildAt(0).findViewById(R.id.handlesection);
				RelativeLayout leftsection = (RelativeLayout) swipeListView.getChildAt(0).findViewById(R.id.thefront);
				handle.setVisibility(View.VISIBLE);
				// On opening the handle is shown and the front shrinks to draweropenwidth, leaving
				// room for it.
				LinearLayout.LayoutParams mparams = new LinearLayout.LayoutParams(draweropenwidth, LinearLayout.LayoutParams.MATCH_PARENT);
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

			@Override
			public void onDismiss(int[] reverseSortedPositions) {
				for (int i : reverseSortedPositions) {
				}
			}
		});
		   	}
	
	    @SuppressLint("NewApi") @Override
	    public View getView(final int position, View view, final ViewGroup parent) {
	
			// Reuses the recycled view when there is one; the holder is created only for newly
			// inflated views.
			view2 = view;
	    	
			if (view2 == null) {
			    view2 = LayoutInflater.from(mContext).inflate(R.layout.activity_quizcard, parent, false);
			    viewHolder2 = new ViewHolder2();
			    viewHolder2.textView = (TextView) view2.findViewById(R.id.activity_googlecards_card_textview);
		        viewHolder2.textView2 = (TextView) view2.findViewById(R.id.activity_googlecards_card_textview2);
				viewHolder2.textbox = (EditText) view2.findViewById(R.id.answertextbox);
				viewHolder2.checkAnswer = (ImageButton) view2.findViewById(R.id.checkanswerbtn);
				viewHolder2.linearlayout = (LinearLayout) view2.findViewById(R.id.thelengthylayout);
				viewHolder2.showImagebtn = (ImageButton) view2.findViewById(R.id.show_image_btn);
				viewHolder2.mImageSection = (LinearLayout) view2.findViewById(R.id.image_section);
				viewHolder2.theCardImage = (ImageView) view2.findViewById(R.id.activity_googlecards_card_imageview);
				view2.setTag(viewHolder2);
				
				// Reads the layout's default size once; later cards are set to this shared value.
				if (fontSize == 0){
					fontSize = pixelsToSp(viewHolder2.textView2.getTextSize());
					}
	    	} else {
			    viewHolder2 = (ViewHolder2) view2.getTag();
			}
			
			// Shows the 1-based card number, which getWidgetIndex parses back to a deck index.
			viewHolder2.textView.setText("" + (getItem(position) + 1));
			
			
			viewHolder2.textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
			// Text is looked up by the item's deck index, not the list position, so after
			// dismissals position 0 still shows the right card.
			viewHolder2.textView2.setText("" + deckFace.get(getItem(position)));
			
	    	viewHolder2.showImagebtn.setFocusable(false);
	    	// Each bind starts with the image section hidden, whatever the recycled view showed.
	    	viewHolder2.mImageSection.setVisibility(LinearLayout.INVISIBLE);
	    	
	    	// A single-space path marks a card without an image, and its show-image button is
	    	// hidden.
	    	if(!imgPathList.get(getItem(position)).equals(" ")){
	    		viewHolder2.showImagebtn.setVisibility(ImageButton.VISIBLE);
	    		resetImageViewDims(viewHolder2.mImageSection,viewHolder2.theCardImage,200);
	    		viewHolder2.theCardImage.setImageBitmap(cardImageBitmaps.get(getItem(position)));
	    	}
	    	else{
	    		viewHolder2.showImagebtn.setVisibility(ImageButton.INVISIBLE);
	    	}
	    	       			if (Build.VERSION.SDK_INT >= 16) {
	    	       							viewHolder2.linearlayout.setBackground(cardpaperbg);
				   							}
				   							else{
	    			viewHolder2.linearlayout.setBackgroundDrawable(cardpaperbg);
				   							}
	    	       	viewHolder2.linearlayout.setGravity(Gravity.BOTTOM);	
	    			
					
					viewHolder2.checkAnswer.setVisibility(viewHolder2.checkAnswer.VISIBLE);
					viewHolder2.textbox.setVisibility(viewHolder2.textbox.VISIBLE);
						viewHolder2.checkAnswer.setImageResource(R.drawable.acceptcheckmark);
			  			//listen to button click
						viewHolder2.checkAnswer.setOnClickListener(new View.OnClickListener() {
					           public void onClick(View v) {
					            	// The listener always works on child 0, the top card,
					            	// whichever bound view it was attached to.
					            	final EditText mtextbox = (EditText) listView.getChildAt(0).findViewById(R.id.answertextbox);
					            	final ImageButton mcheckanswerbtn = (ImageButton) listView.getChildAt(0).findViewById(R.id.checkanswerbtn);
					            	final LinearLayout mlinearlayout = (LinearLayout) listView.getChildAt(0).findViewById(R.id.thelengthylayout);
					            	
					            

					        	    // After two attempts, or a correct answer, further presses
					        	    // flip the card instead of checking again.
					        	    if (answercounter >=2){
					        	    	cardflipable = true;
					        	    }

					        	   if (cardflipable){
					        		   flipCard(listView.getChildAt(0));
					        		   }
					        	   else{
					        		   // Typed text is lowercased but not trimmed, while the
					        		   // stored back is trimmed and lowercased: "Paris" matches "
					        		   // paris ", but "paris " does not.
					        		   if (mtextbox.getText().toString().toLowerCase().equals(deckBack.get(getItem(position)).trim().toLowerCase())){
					        			   InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					        			   imm.hideSoftInputFromWindow(mtextbox.getWindowToken(), 0);
					        			   Animation animationShake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake_vertical);
					        			   mtextbox.startAnimation (animationShake);
					        			   mtextbox.setVisibility(EditText.INVISIBLE);
					        			   mcheckanswerbtn.setVisibility(ImageButton.GONE);
					        			   mlinearlayout.setGravity(Gravity.CENTER);
					        			   answerCorrect = true;
					        			   cardflipable = true;
					        			   Toast("Correct");
					        			   // Set to 2 so that the next press flips the card.
					        			   answercounter = 2;
					        		   }
					        		   else{
						        		   // First miss: shake and "Try again". Second miss: the
						        		   // box is hidden, the button icon changes and the card
						        		   // becomes flippable.
						        		   answercounter += 1;
					        			   Animation animationShake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
					        			   mtextbox.startAnimation (animationShake);
						        			   if (answercounter >=2){
						        				   mtextbox.setVisibility(EditText.INVISIBLE);
						        				   mcheckanswerbtn.setFocusable(false);
							        			   InputMethodManager imm = (InputMethodManager)getSystemService(
							        				      Context.INPUT_METHOD_SERVICE);
							        			   imm.hideSoftInputFromWindow(mtextbox.getWindowToken(), 0);
							        			   cardflipable = true;
							        			   mcheckanswerbtn.setImageResource(R.drawable.rotateimg8);
							        			   Toast("wrong"); 
						        			   }
						        			   else{
						        				   Toast ("Try again");
						        			   }

					        			}
					            	    }
					            }});
			  			
		  		viewHolder2.showImagebtn.setOnClickListener(new Button.OnClickListener() {
		  			
		  			@SuppressLint("NewApi")
					@Override
		  			public void onClick(final View v) {
		  				// The button's grandparent is the card row; its adapter position is mapped
		  				// to a child index to find the same row again.
		  				final int clickedBtnPosition = listView.getPositionForView((View) v.getParent().getParent());
		  				
		  				int assignedPos =  getActualPosition(clickedBtnPosition);
		  				
		  				View thisCard = listView.getChildAt(assignedPos);
		  				final LinearLayout currentImgSection = (LinearLayout) thisCard.findViewById(R.id.image_section);
		  				ImageView currentImgView = (ImageView) thisCard.findViewById(R.id.activity_googlecards_card_imageview);
		  				
		  				
		  				wrapImgView2 (currentImgSection, currentImgView);
		  				
		  				// Toggles the shared flag, which onDismiss and flipCard also reset or
		  				// restore.
		  				if (currentImgSctnShowing){
			  				HideImgSctn(currentImgSection);
			  				currentImgSctnShowing = false;
		  				}
		  				else{
		  					ShowImgSctn(currentImgSection);
		  					currentImgSctnShowing = true;
		  				}
		  					
		  				
		  				
		  			}});
		  		viewHolder2.mImageSection.setOnClickListener(new Button.OnClickListener() {

					@Override
		  			public void onClick(View v) {
		  				View vwParentRow;
		  				vwParentRow = (View) v.getParent().getParent();
		  				// The deck index comes from the card number text in the row, so the
		  				// enlarged bitmap matches the card.
		  				int index = getWidgetIndex(vwParentRow);
		  						showEnlargeDialog(cardImageBitmaps.get(index));
		  			}});

			return view2;
	    }

	    /**
	     * Always flips to the current card's face and back; going to the back saves
	     * currentImgSctnShowing and clears it, and going back to the face restores it from
	     * preferences.
	     */
	    private void flipCard(View gettingFlippedView) {
			final View answersCardtb = gettingFlippedView;
			final View answersCard1 = gettingFlippedView;
			// Activity-wide lookup, so it returns the first view with this id in the layout.
			final TextView tv = (TextView) findViewById(R.id.activity_googlecards_card_textview2);
			String theQuestion = deckFace.get(cardCounter);
			String theanswer = deckBack.get(cardCounter);
			final LinearLayout mImgSctn = (LinearLayout) answersCardtb.findViewById(R.id.image_section);
		    FlipAnimation flipAnimation = new FlipAnimation(answersCardtb, answersCard1, tv, theQuestion, theanswer,
		    		mImgSctn , mcontext);
		    if (ReverseFlip) {
		    	flipAnimation.reverse();	
		    	ReverseFlip = false;
		    	currentImgSctnShowing = tinyDBgetBoolean("faceImgShowing", mcontext);
		    }
		    else{
		    	tinyDBputBoolean("faceImgShowing",currentImgSctnShowing,mcontext);
		    	currentImgSctnShowing = false;
		    	
		    	 ReverseFlip = true;
		    }
		    answersCardtb.startAnimation(flipAnimation);
	  	}
	    
	    /**
	     * Chooses one of five drawables by item index modulo 5, e.g. item 7 gives 2 and the third
	     * drawable, decoding it only when the cache has no entry for its resource id.
	     */
	    private void setImageView(ViewHolder2 viewHolder, int position) {
            int imageResId;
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
         * Stores the bitmap only when the key is absent, so an existing entry is kept.
         */
        private void addBitmapToMemoryCache(int key, Bitmap bitmap) {
            if (getBitmapFromMemCache(key) == null) {
                mMemoryCache.put(key, bitmap);
            }
        }
	
        private Bitmap getBitmapFromMemCache(int key) {
            return mMemoryCache.get(key);
        }
	
	
	
        private class ViewHolder2 {
            ImageView imageView;
            TextView textView;
            TextView textView2;
            LinearLayout linearlayout;
            EditText textbox;
            ImageButton checkAnswer;
            ImageButton showImagebtn;
            ImageView theCardImage;
            LinearLayout mImageSection;
        }		
    }
    	
    	 /**
    	  * Plots the newest stored score at x = lineXcounter and then moves x on by 4; y is fixed
    	  * to 0–10 to match the score scale, e.g. a score of 7 at x 8 leaves lineXcounter at 12.
    	  */
    	 public void updategraph() {
         		LinePoint p = new LinePoint();
         		p.setX(lineXcounter);
         		int currentY = progressGraphPointsQuiz.get(progressGraphPointsQuiz.size() - 1);
         		p.setY(currentY);
         		l.addPoint(p);
         		
         		lineXcounter = lineXcounter + 4;
         		   l.setColor(colorint);
         		li.addLine(l);
         		li.setRangeY(0, 10);
        	li.setLineToFill(0);
         	}
    	 //Graph points method
    	 
       public void graphinitialpoints(){
      		LinePoint p = new LinePoint();

      		for (int i=0; i < progressGraphPointsQuiz.size(); i++){
      			p = new LinePoint();
             	p.setX(lineXcounter);
             	p.setY(progressGraphPointsQuiz.get(i));
             	l.addPoint(p);
             	lineXcounter = lineXcounter + 4;
             			
                     
      		}
     		   l.setColor(colorint);
     		li.addLine(l);
     		li.setRangeY(0, 10);
    	li.setLineToFill(0);
    	

     	}
       
       
       //Refresh listview changes
       public void resetlistview(){
    	   deckFace =  tinyDBgetList(mDeckfacename , getApplicationContext());
           deckBack =  tinyDBgetList(mDeckbackname , getApplicationContext());
           imgPathList = tinyDBgetList(mImgListname , getApplicationContext());
           cardImageBitmaps.clear();
           preloadImageLists();
           mGoogleCardsAdapter.clear();
           mGoogleCardsAdapter.notifyDataSetChanged();

           maxnum = deckFace.size();
           
           int newmaxnum = deckFace.size();
           // Lists indices 0 to size-1 again, as getItems did in onCreate.
           for (int i = 0; i < newmaxnum; i++) {

           mGoogleCardsAdapter.add(i);
           }
           mGoogleCardsAdapter.notifyDataSetChanged();
           
           // Resets the per-round counters; missedcards and missedcardslist are cleared by the
           // caller.
           cardCounter = 0;
           cardprogress = 0;
           loopedcards = 0;
           frontFirst = true;
       } 
       
       /**
        * Moves the bar to the current progresscounter2, read when animate is called.
        */
       public void updateprogressbar(){
      	 animate(progressbar, new AnimatorListener() {
				  
       	   /**
       	    * {@inheritDoc}
       	    */
       	   @Override
       	   public void onAnimationCancel(final Animator animation) {
       	  }
       	  
       	   /**
       	    * {@inheritDoc}
       	    */
       	   @Override
       	   public void onAnimationEnd(final Animator animation) {
       		   	animate(progressbar, this);
       	   }
       	  
       	   /**
       	    * {@inheritDoc}
       	    */
       	   @Override
       	   public void onAnimationRepeat(final Animator animation) {
       		   
       	   }
       	  
       	   /**
       	    * {@inheritDoc}
       	    */
       	   @Override
       	   public void onAnimationStart(final Animator animation) {
       		   
       	   }
       });	
       	  
       		   }
    	 
    	  //pixelsToSp
        public float pixelsToSp(float px) {
        	// Example: 48 px at scaledDensity 3.0 is 16 sp.
        	float scaledDensity = getApplicationContext().getResources().getDisplayMetrics().scaledDensity;
        	return px/scaledDensity;
        	}
        
        public int dpToPx(int dp) {
            DisplayMetrics displayMetrics = getApplicationContext().getResources().getDisplayMetrics();
            // Scales by the physical horizontal dpi over 160, e.g. 200 dp at an xdpi of 320 gives
            // 400 px.
            int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));       
            return px;
          }
        
        /**
         * Parses the 1-based number from the card's number text and returns the 0-based deck
         * index, e.g. "4" gives 3; non-numeric text throws NumberFormatException.
         */
        public static int getWidgetIndex(View view){
	   		TextView mtxtview = (TextView)view.findViewById(R.id.activity_googlecards_card_textview);
	   		String theid = mtxtview.getText().toString();
	   		int cardNum = Integer.valueOf(theid);
	   		return cardNum -1;
	   	}
   //TinyDB methods (so many)
       public static int tinyDBgetint(String key, Context context){
		 	  SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		 	  return preferences.getInt(key, 0);
		 	 
    }
       public static String tinyDBgetString(String key, Context context){
		   SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		   // Returns "non" when the key is absent.
		   return preferences.getString(key, "non");
    }
       public static void tinyDBputint(String key, int value, Context context){
		   SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		   SharedPreferences.Editor editor = prefs.edit();
		   editor.putInt(key, value);
		   editor.commit();
    }
       public static void tinyDBputString(String key, String value, Context context){
           SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
           SharedPreferences.Editor editor = prefs.edit();
           editor.putString(key, value);
           editor.commit();
    }
       /**
        * Stores a list as one string joined by the separator, so an element containing that
        * separator comes back as two elements.
        */
       public static void tinyDBputList(String key, ArrayList<String> marray, Context context){
     	  SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    	    Editor editor = prefs.edit();
    	    String[] mystringlist = marray.toArray(new String[marray.size()]);
    	    editor.putString(key, TextUtils.join("‚‗‚", mystringlist));
    	    editor.commit();
    }
       public static ArrayList<String> tinyDBgetList(String key, Context context) {
     	  SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    	    // The empty default splits into no pieces, so a missing key gives an empty list.
    	    String[] mylist = TextUtils.split(prefs.getString(key, ""), "‚‗‚");
    	    ArrayList<String> gottenlist = new ArrayList<String>(Arrays.asList(mylist));
    	    return gottenlist;
    	//return array gotten from inputted key
   }
       public static void tinyDBputListInt(String key, ArrayList<Integer> marray, Context context){
    	  SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    	    Editor editor = prefs.edit();
    	    // Integers are joined by their toString form and read back with parseInt.
    	    Integer[] mystringlist = marray.toArray(new Integer[marray.size()]);
    	    editor.putString(key, TextUtils.join("‚‗‚", mystringlist));
    	    editor.commit();
   	   
   }
       public static ArrayList<Integer> tinyDBgetListInt(String key, Context context) {
   	  SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
   	    String[] mylist = TextUtils.split(prefs.getString(key, ""), "‚‗‚");
   	    ArrayList<String> gottenlist = new ArrayList<String>(Arrays.asList(mylist));
   	    ArrayList<Integer> gottenlist2 = new ArrayList<Integer>();
   	    for (int i =0; i < gottenlist.size(); i++){
   	    	// A piece that is not an integer throws NumberFormatException.
   	    	gottenlist2.add(Integer.parseInt(gottenlist.get(i)));
   	    }
   	    return gottenlist2;
   	//return array gotten from inputted key
   }
       public static void tinyDBputBoolean(String key, Boolean mboolean , Context context){
     	  	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
     	  	Editor editor = prefs.edit();
     	  	// The Boolean is unboxed here, so passing null throws.
     	  	editor.putBoolean(key, mboolean);
     	  	editor.commit();
   	   
   }
   public static Boolean tinyDBgetBoolean(String key, Context context){
   		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
   		// Returns false when the key is absent.
   		return preferences.getBoolean(key, false);
   		
   		//returns boolean object
   }
   
   //Toast method
   		 public void Toast(String thetext){
			    // Inside this method Toast.makeText still resolves to the android.widget.Toast
			    // class; the toast is long and centered.
			    Toast toast= Toast.makeText(getApplicationContext(), thetext, Toast.LENGTH_LONG);
   			    toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER,0,0);
			    toast.show();
   	   }
}
