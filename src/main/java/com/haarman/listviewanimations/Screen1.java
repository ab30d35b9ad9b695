/*
 * Lists flashcard decks in a grid and categories in a side drawer, and keeps all data in the
 * default SharedPreferences through the static tinyDB helpers at the end of the class. Deck ids
 * are kept in the int list "alldeck". Each deck's title, faces, backs, image paths and graph
 * points live under keys built as "deck"+id+suffix, and each category keeps its deck ids under its
 * name+"classdecks". Decklist holds the shown ids in reverse stored order, and the grid adapter
 * holds only positions 0..n-1, so a grid position maps to a deck id through
 * Decklist.get(position). Fields such as DeckAction, drawerActionAddDeck, longClickedGridposition
 * and Clickedcategory2 carry a pending action from a menu or button click to the next grid or
 * drawer tap. Decks are also beamed and received over NFC as one joined string, and a bound in-app
 * billing service unlocks full access past the free-deck limit.
 */
package com.haarman.listviewanimations;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcelable;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.util.LruCache;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.alroza.flashcardsLite.R;
import com.example.flashcards.NfcUtils;
import com.haarman.listviewanimations.itemmanipulation.OnDismissCallback;
import com.haarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered in onCreate as both NDEF push callbacks, so the NFC stack calls createNdefMessage
 * when a beam starts and onNdefPushComplete when it has been delivered.
 */
public class Screen1 extends Activity implements OnDismissCallback,
		NfcAdapter.CreateNdefMessageCallback, NfcAdapter.OnNdefPushCompleteCallback {

	LinearLayout mlinearLayout;
	/**
	 * Set only once the billing service connects, and null again after a disconnect; buy and the
	 * consume calls dereference it without a null check.
	 */
	private IInAppBillingService mService;

	/**
	 * Both adapters hold plain integer positions rather than deck ids or category names; the text
	 * for a row is looked up from Decklist or CategoryList inside getView.
	 */
	private GoogleCardsAdapter mGoogleCardsAdapter;
	private GoogleCardsAdapterdrawer mGoogleCardsAdapter2;

	GridView gridView;
	ImageButton Adddeckbtn;
	ImageButton sharebtn;
	private SwingBottomInAnimationAdapter swingBottomInAnimationAdapter;

	// DrawerLayout 
	private DrawerLayout mDrawerLayout;
	/**
	 * Assigned nowhere in the shown code.
	 */
	private CharSequence mDrawerTitle;
	private ActionBarDrawerToggle mDrawerToggle;
	private ListView drawerListview;
	/**
	 * Item ids 1 and 2 are matched in the menu listener set up in the drawer adapter's
	 * constructor.
	 */
	private PopupMenu popupMenu; // defined at DrawerList
	/**
	 * Item ids 1 to 7 are matched in the grid adapter's menu listener; Rename (id 7) is added
	 * before Delete (id 6), so the on-screen order differs from the id order.
	 */
	private PopupMenu popupMenu2; // defined at GridView

	Context context;
	TinyDB tinyDB;

	/**
	 * Set only in onCreate; true when a default NFC adapter exists, and checked before every use
	 * of mNfcAdapter.
	 */
	boolean NFCavailabe;
	NfcAdapter mNfcAdapter;

	/**
	 * Set by the grid menu's "Add to.." item and reset by the very next drawer click, which then
	 * files the long-clicked deck instead of opening a category.
	 */
	boolean drawerActionAddDeck; // whether gir=dview item will be added to
									// category/drawer or created
	boolean fullAccessGotten;
	/**
	 * Add Deck and received decks switch back to all decks first when this is false, so that the
	 * new id is appended to the full list that is then saved as "alldeck".
	 */
	boolean isAllDecks; // used to help with add decks function when all decks
						// is clicked

	boolean InitializedRun;
	String mtitle;
	String newcategory;
	/**
	 * Deck ids in display order, newest first: stored "alldeck" [1,2,3] becomes [3,2,1], so grid
	 * position 0 shows deck 3. After a category is chosen it holds that category's stored ids
	 * instead.
	 */
	ArrayList<Integer> Decklist;
	ArrayList<String> DeckTitles;

	/**
	 * Index 0 and 1 are the fixed entries added by add2ItemIfEmppty and drawn as "+New Collection"
	 * and " All Decks"; real categories start at index 2, which is why the code tests positions
	 * against 1 or loops from 2.
	 */
	ArrayList<String> CategoryList;
	/**
	 * Remembers Clickedcategory2 while an "Add to.." choice is pending, so the drawer click that
	 * completes it can restore the earlier value.
	 */
	int oldclickedcategory;
	/**
	 * Drawer row currently highlighted, or -1 before any click; getView uses it to paint the
	 * selected background.
	 */
	int Clickedcategory;
	/**
	 * Last drawer position clicked; the grid's DeckAction 2 branch reads it to pick its title
	 * lookup.
	 */
	int Clickedcategory2;

	// below used to handle nfc share
	int sharedgridposition;
	/**
	 * Id of the deck whose data createNdefMessage sends; set by the share flows and starts out as
	 * the highest deck id ever assigned.
	 */
	int toBeSharedDeckid;
	/**
	 * Pending action for the next grid tap: 1 picks a deck to share, 2 adds the tapped deck to the
	 * long-clicked category, and any other value opens the study screen. Each tap resets it to 0.
	 */
	int DeckAction;
	private static final int MESSAGE_SENT = 1;
	/**
	 * processIntent reads only record 0, which carries this MIME type; the second record is an
	 * application record naming PACKAGE_NAME.
	 */
	String MIME_TYPE = "application/com.alroza.flashcards";
	String PACKAGE_NAME = "com.alroza.flashcards";

	/**
	 * limitReached compares the highest deck id ever assigned against this value, and onCreate
	 * raises it when the stored value is below 3.
	 */
	int maxFreeDecks;

	// variabled used for long clicked item
	View LongClickedGitemView;
	/**
	 * Drawer position of the category whose menu was opened; the menu actions and the grid's
	 * DeckAction 2 branch all read the category name from it.
	 */
	int longClickedDrawerposition;
	/**
	 * Grid position of the deck whose menu was opened; study, quiz, edit, share, add-to, rename
	 * and delete all map it through Decklist to a deck id.
	 */
	int longClickedGridposition;
	View oldselecteditem;

	boolean TitleEntered;

	/**
	 * Sets up the whole screen: the layout, the popup menus, both adapters with their listeners,
	 * the first-run demo deck, the free-deck limit, NFC callbacks and the billing binding.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// An instance that is not the root of its task closes at once and skips the rest,
		// including bindService; onDestroy relies on the same check before unbinding.
		if (!isTaskRoot()) {
			finish();
		}

		else {

			// The tablet test runs only on the first launch; its answer is saved under "istablet"
			// and reused later to pick tablet or phone layouts, dialogs and screens.
			if (tinyDBgetBoolean("checkedtablet", getApplicationContext()) == true) {
				// if checked already is true, which means it's been discovered
				// before
				if (tinyDBgetBoolean("istablet", getApplicationContext()) == true) {
					setContentView(R.layout.screen1);
				}

				else {
					setContentView(R.layout.phone_screen1);
				}
			} else {
				// else if its checked already yet
				tinyDBputBoolean("checkedtablet", true,
						getApplicationContext());

				if (IsTablet() == true) {
					tinyDBputBoolean("istablet", true, getApplicationContext());
					setContentView(R.layout.screen1);
				}

				else {
					tinyDBputBoolean("istablet", false, getApplicationContext());
					setContentView(R.layout.phone_screen1);
				}
			}

			// context declared for used with tinydb
			context = getApplicationContext();
			// tinyDB instantiated for use with shared preferences
			tinyDB = new TinyDB(context);

			mlinearLayout = (LinearLayout) findViewById(R.id.linearLayout1);

			Adddeckbtn = (ImageButton) findViewById(R.id.newdeckBtn);

			sharebtn = (ImageButton) findViewById(R.id.shareBtn);

			// below vars used to pop up menus from click events
			popupMenu = new PopupMenu(getApplicationContext(), Adddeckbtn);
			// Each menu item is given an explicit id, which the click listeners switch on.
			popupMenu.getMenu().add(0, 1, 0, "Add Deck");
			popupMenu.getMenu().add(0, 2, 0, "Delete Category");

			popupMenu2 = new PopupMenu(getApplicationContext(), mlinearLayout);
			popupMenu2.getMenu().add(0, 1, 0, "Study");
			popupMenu2.getMenu().add(0, 2, 0, "Quiz");
			popupMenu2.getMenu().add(0, 3, 0, "Edit");
			popupMenu2.getMenu().add(0, 4, 0, "Share");
			popupMenu2.getMenu().add(0, 5, 0, "Add to..");
			popupMenu2.getMenu().add(0, 7, 0, "Rename");
			popupMenu2.getMenu().add(0, 6, 0, "Delete");

			// The stored list is oldest first; reversing it puts the newest deck at grid position
			// 0.
			Decklist = tinyDBgetListInt("alldeck", getApplicationContext());
			Collections.reverse(Decklist);

			// Count of grid positions; getItems fills 0..maxnum-1, and updategridview appends
			// maxnum and then increments it.
			maxnum = Decklist.size();

			// The saved category names come back in insertion order, so index 0 and 1 stay the
			// fixed entries once they have been written.
			CategoryList = tinyDBgetList("categorylist", getApplicationContext());

			add2ItemIfEmppty(); // add a 2 item list to the drawerCategory list
								// if it's empty

			maxnumdrawer = CategoryList.size();

			// mDrawerLayout must be found before initializedrawericon runs, because the toggle is
			// built around it.
			mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
			initializedrawericon();

			// Adapter for left drawer listview
			drawerListview = (ListView) findViewById(R.id.left_drawer);
			// The adapter constructors register listeners on the drawer, grid, buttons and both
			// popup menus, so those views and menus must already exist at this point.
			mGoogleCardsAdapter2 = new GoogleCardsAdapterdrawer(this);
			drawerListview.setAdapter(mGoogleCardsAdapter2);
			mGoogleCardsAdapter2.addAll(getItemsdrawer());

			gridView = (GridView) findViewById(R.id.gridView1);
			mGoogleCardsAdapter = new GoogleCardsAdapter(this);
			gridView.setAdapter(mGoogleCardsAdapter);

			// getItems runs after maxnum was set from Decklist, so the grid gets one position per
			// saved deck.
			mGoogleCardsAdapter.addAll(getItems());

			mtitle = "Flash Card";

			TitleEntered = false;
			drawerActionAddDeck = false;

			// Matches the " All Decks" drawer row, so the DeckAction 2 branch treats the grid as
			// showing all decks until a category is chosen.
			Clickedcategory2 = 1; // Clickedcategory2 is set to all decks, for
									// add cards function if no prior category is
									// checked
			oldclickedcategory = 1; // all decks has position 1
			sharedgridposition = 0; // note: can be better initialized to
									// something

			toBeSharedDeckid = tinyDBgetint("highestnumberever",
					getApplicationContext());

			// False on a fresh install because tinyDBgetBoolean defaults to false, and that makes
			// CreatDemoDeck write the demo deck.
			InitializedRun = tinyDBgetBoolean("InitializedRun",
					getApplicationContext());
			isAllDecks = true;

			// Needs InitializedRun and Decklist to be loaded first; on a first run it appends deck
			// id 1 to Decklist and one grid position.
			CreatDemoDeck();

			maxFreeDecks = tinyDBgetint("maxfreedecks", getApplicationContext());

			// A stored value below 3 (0 when the key is absent) is reset to the highest id ever
			// plus 2. With highest id 4 the limit becomes 6, so decks 5, 6 and 7 can still be
			// added before 7 > 6 trips limitReached.
			if (maxFreeDecks < 3) {
				int mHighNumEver = tinyDBgetint("highestnumberever",
						getApplicationContext());
				int newmax = mHighNumEver + 2;
				maxFreeDecks = newmax;
				tinyDBputint("maxfreedecks", newmax, getApplicationContext());
			}

			fullAccessGotten = tinyDBgetBoolean("fullaccessgotten",
					getApplicationContext());

			// getDefaultAdapter returns null on devices without NFC; the callbacks are registered
			// only when an adapter exists.
			mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
			if (mNfcAdapter == null) {
				NFCavailabe = false;
			} else {
				mNfcAdapter.setNdefPushMessageCallback(this, this);
				mNfcAdapter.setOnNdefPushCompleteCallback(this, this);
				NFCavailabe = true;
			}

			// Results arrive in mServiceConn; onDestroy unbinds it only for the task-root
			// instance, which is the only one that got this far.
			bindService(new Intent(
					"com.android.vending.billing.InAppBillingService.BIND"),
					mServiceConn, Context.BIND_AUTO_CREATE);

		}
	}

	// builds the NDEF message with the shared deck for the receiving device
	@Override
	public NdefMessage createNdefMessage(NfcEvent event) {
		// Send to receiver

		String DeckTitleappended = "deck" + toBeSharedDeckid + "Title";
		// Reads the deck chosen by the share flow and packs its faces, backs and title into one
		// string, in that order, which processIntent splits back in the same order.
		String DeckTitle = tinyDBgetString(DeckTitleappended,
				getApplicationContext());

		String mDeckfacename = "deck" + toBeSharedDeckid + "face";
		String mDeckbackname = "deck" + toBeSharedDeckid + "back";

		ArrayList<String> deckFace = tinyDBgetList(mDeckfacename,
				getApplicationContext());

		ArrayList<String> deckBack = tinyDBgetList(mDeckbackname,
				getApplicationContext());

		String mystringlistFace[] = deckFace
				.toArray(new String[deckFace.size()]);
		String mystringlistBack[] = deckBack
				.toArray(new String[deckBack.size()]);

		// Face and back texts are joined with the same separator tinyDB uses for lists; a card
		// text that contained either separator would split into extra pieces on the receiving
		// side.
		String JoinedFace = TextUtils.join("‚‗‚", mystringlistFace);
		String JoinedBack = TextUtils.join("‚‗‚", mystringlistBack);

		String tobejoinedpackage[] = { JoinedFace, JoinedBack, DeckTitle };
		// The payload has three pieces: index 0 is all faces, 1 is all backs and 2 is the title.
		String FinalyJoinedPackage = TextUtils.join("<--+-->", tobejoinedpackage);

		// getBytes here and new String in processIntent both use the platform default charset.
		NdefMessage msg = new NdefMessage(
				new NdefRecord[] {
						NfcUtils.createRecord(MIME_TYPE,
								FinalyJoinedPackage.getBytes()),
						NdefRecord.createApplicationRecord(PACKAGE_NAME) });

		return msg;
	}

	/**
	 * Runs on a binder thread, so it only posts MESSAGE_SENT to mHandler.
	 */
	@Override
	public void onNdefPushComplete(NfcEvent arg0) {
		// A handler is needed to send messages to the activity when this
		// callback occurs, because it happens from a binder thread
		mHandler.obtainMessage(MESSAGE_SENT).sendToTarget();
	}

	/**
	 * Created with the no-argument constructor while the activity is built on the main thread, so
	 * handleMessage runs there and may show a toast.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_SENT:
				// The title is looked up by grid position through Decklist, not by
				// toBeSharedDeckid.
				Toast(getTitle(sharedgridposition) + " sent!");
				break;

			}
		}
	};

	/**
	 * Keeps the new intent so that getIntent in onResume sees the beam that brought the activity
	 * back to front.
	 */
	@Override
	public void onNewIntent(Intent intent) {
		// onResume gets called after this to handle the intent
		setIntent(intent);
	}

	/**
	 * Imports a received deck once and then swaps in an empty intent, so a later resume does not
	 * import the same deck again.
	 */
	@Override
	public void onResume() {
		super.onResume();

		// Check to see that the Activity started due to an Android Beam
		if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(getIntent().getAction())) {
			processIntent(getIntent());
			setIntent(new Intent());
		}
	}

	// process intent upon discovery of a share return message
	void processIntent(Intent intent) {

		// Only the first NDEF message and its first record are read; the payload must hold all
		// three pieces, or mylist[2] is out of range.
		Parcelable[] rawMsgs = intent
				.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
		NdefMessage msg = (NdefMessage) rawMsgs[0];
		// record 0 contains the MIME type, record 1 the AAR.

		String Alljoineddata = new String(msg.getRecords()[0].getPayload());
		// TextUtils.split treats its second argument as a regular expression, and "+" is a
		// quantifier there, so the package separator is quoted; the card separator has no special
		// characters.
		String mylist[] = TextUtils.split(Alljoineddata, Pattern.quote("<--+-->"));

		String Thedecktitle = mylist[2];

		String joineddeckfaces = mylist[0];
		String joineddeckback = mylist[1];

		String detachedDeckFace[] = TextUtils.split(joineddeckfaces,
				"‚‗‚");
		String detachedDeckBack[] = TextUtils.split(joineddeckback,
				"‚‗‚");

		ArrayList<String> finalDeckFace = new ArrayList<String>(
				Arrays.asList(detachedDeckFace));

		ArrayList<String> finalDeckBack = new ArrayList<String>(
				Arrays.asList(detachedDeckBack));

		// a category's decks are shown: the new deck joins all of them
		if (isAllDecks == false) {
			showAlldecks();
		}

		// An empty list starts numbering again at id 1 and resets "highestnumberever" to 1.
		if (Decklist.isEmpty()) {

			String DeckTitleappended = "deck1Title";
			tinyDBputString(DeckTitleappended, Thedecktitle, getApplication());

			int HighestNumberEver = 1;
			Decklist.add(HighestNumberEver);

			tinyDBputint("highestnumberever", HighestNumberEver,
					getApplicationContext());

			tinyDBputListInt("alldeck", Decklist, getApplicationContext());

			String mDeckfacename = "deck1face";
			String mDeckbackname = "deck1back";

			tinyDBputList(mDeckfacename, finalDeckFace, getApplication());
			tinyDBputList(mDeckbackname, finalDeckBack, getApplication());

			updategridview();

		} else {

			int HighestNumberEver = tinyDBgetint("highestnumberever",
					getApplicationContext()) + 1;

			String DeckTitleappended = "deck" + HighestNumberEver + "Title";

			tinyDBputString(DeckTitleappended, Thedecktitle, getApplication());

			// The list is reversed back to stored order, the new id is appended and saved, then
			// reversed to display order again. Example: [3,2,1] with highest id 3 becomes
			// [1,2,3,4], is saved, and is shown as [4,3,2,1].
			Collections.reverse(Decklist);

			Decklist.add(HighestNumberEver);

			tinyDBputint("highestnumberever", HighestNumberEver,
					getApplicationContext());

			tinyDBputListInt("alldeck", Decklist, getApplicationContext());

			Collections.reverse(Decklist);

			String mDeckfacename = "deck" + HighestNumberEver + "face";
			String mDeckbackname = "deck" + HighestNumberEver + "back";

			tinyDBputList(mDeckfacename, finalDeckFace, getApplication());
			tinyDBputList(mDeckbackname, finalDeckBack, getApplication());

			// Appends one grid position; since positions are drawn through Decklist, the new
			// deck's title appears at position 0.
			updategridview();

		}

		Toast(Thedecktitle + " has been added to your collection.");

	}

	/**
	 * Grows with every added grid position; DeleteDeck and the category switches change the
	 * adapter without updating it.
	 */
	int maxnum;
	/**
	 * getItems appends to this same list on every call rather than building a new one.
	 */
	ArrayList<Integer> items = new ArrayList<Integer>();

	private ArrayList<Integer> getItems() {

		for (int i = 0; i < maxnum; i++) {
			items.add(i);
		}

		return items;

	}

	/**
	 * Overwritten in onCreate with CategoryList.size() before getItemsdrawer runs.
	 */
	int maxnumdrawer = 5;
	ArrayList<Integer> itemsdrawer = new ArrayList<Integer>();

	private ArrayList<Integer> getItemsdrawer() {

		for (int i = 0; i < maxnumdrawer; i++) {
			itemsdrawer.add(i);
		}

		return itemsdrawer;

	}

	/**
	 * Swipe-dismiss callback from the list animation library: each reported position is removed,
	 * the next maxnum is added, then the adapter is cleared.
	 */
	@Override
	public void onDismiss(AbsListView listView, int[] reverseSortedPositions) {
		for (int position : reverseSortedPositions) {
			mGoogleCardsAdapter.remove(position);

			mGoogleCardsAdapter.add(maxnum);
			mGoogleCardsAdapter.notifyDataSetChanged();
			maxnum++;

			mGoogleCardsAdapter.clear();

		}

	}

	/**
	 * onPostCreate runs after onCreate, so mDrawerToggle already exists when syncState is called.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Pass any configuration change to the drawer toggles
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	/**
	 * The toggle consumes taps on the home icon; any other item falls through to super after the
	 * full-access item has opened its dialog.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Menu open/close toggle
		boolean Alltrue;

		if (mDrawerToggle.onOptionsItemSelected(item)) {
			Alltrue = true;
		} else {
			switch (item.getItemId()) {
			case R.id.get_full_Access:
				showGetAccessDialog(this,
						"Activate Full Access now? \n • Unlimited decks \n • Cards with pictures");
				break;
			}
			Alltrue = super.onOptionsItemSelected(item);
		}
		return Alltrue;

	}

	/**
	 * The full-access flag is read again each time the menu is built, so the button disappears
	 * once the flag is stored as true.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();

		fullAccessGotten = tinyDBgetBoolean("fullaccessgotten",
				getApplicationContext());
		if (!fullAccessGotten)
			inflater.inflate(R.menu.access_menu_button, menu);
		return super.onCreateOptionsMenu(menu);
	}

	// This is rfequired for unbinding the service
	public void onDestroy() {
		// The unbind is guarded by isTaskRoot because a non-root instance finished in onCreate
		// before it called bindService.
		super.onDestroy();

		if (!isTaskRoot()) {
			super.onDestroy();
		}

		else {
			if (mServiceConn != null) {
				unbindService(mServiceConn);
			}

		}

	}

	/**
	 * Any request code with RESULT_OK is treated as a finished purchase; the purchase JSON's
	 * "purchaseToken" is consumed, and the full-access flag is stored afterwards.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// fetch data and consume
			Toast.makeText(this, "Full Access activated!", Toast.LENGTH_LONG)
					.show();
			Toast.makeText(this, "Thank you", Toast.LENGTH_LONG).show();

			// consumePurchase is a remote call, so it runs on a new worker thread.
			// fullaccessgotten is written there only if both the JSON parse and the consume
			// succeed.
			new Thread() {
				@Override
				public void run() {
					try {
						JSONObject json = new JSONObject(
								data.getStringExtra("INAPP_PURCHASE_DATA"));
						mService.consumePurchase(3, getPackageName(),
								json.getString("purchaseToken"));
						fullAccessGotten = true;
						tinyDBputBoolean("fullaccessgotten", fullAccessGotten,
								getApplicationContext());
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			}.start();

		}
	}


	
	
//starts the purchase flow for the given sku
	private void buy(String sku) {
		// Asks the billing service, with API version 3 and item type "inapp", for a purchase
		// intent for the given sku, then launches it with request code 1001, whose result arrives
		// in onActivityResult.
		try {
			Bundle buyIntentBundle = mService.getBuyIntent(3, getPackageName(),
					sku, "inapp", "DKflashScreen1");
			PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
			// A missing "BUY_INTENT" means no purchase flow is started and nothing happens.
			if (pendingIntent != null) {
				startIntentSenderForResult(pendingIntent.getIntentSender(), 1001,
						new Intent(), 0, 0, 0);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (IntentSender.SendIntentException e) {
			e.printStackTrace();
		}
	}


	/**
	 * On connection, a worker thread lists owned "inapp" purchases and consumes every one of them;
	 * on disconnection mService becomes null.
	 */
	private ServiceConnection mServiceConn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			mService = null;
		}

		// Called when the service is bound
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mService = IInAppBillingService.Stub.asInterface(service);

			new Thread() {
				@Override
				public void run() {
					try {
						Bundle ownedItems = mService.getPurchases(3,
								getPackageName(), "inapp", null);

						// The list is read only when the response code is 0; any other code, or a
						// null list, leaves the owned items alone.
						int response = ownedItems.getInt("RESPONSE_CODE");
						if (response == 0) {
							ArrayList<String> purchaseDataList = ownedItems
									.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
							if (purchaseDataList != null) {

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
				}
			}.start();

		}
	};

	
	//checks whether full access has been activated
	public boolean fullAccessActivated() {

		// Reads the stored flag each time instead of the fullAccessGotten field, so it reflects a
		// purchase recorded on the worker thread.
		return tinyDBgetBoolean("fullaccessgotten", getApplicationContext());

	}
	
	//shows the prompt for getting full access
	public void showGetAccessDialog(Context thisScreenDotThis, String theNotice) {

		// The dialog layout follows the stored "istablet" flag; both layouts need the cancel,
		// accept and notice views or the lookups below return null.
		final Dialog dialog = new Dialog(thisScreenDotThis);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		if (tinyDBgetBoolean("istablet", getApplicationContext()) == true) {
			dialog.setContentView(R.layout.access_dialog);
		}

		else {
			dialog.setContentView(R.layout.phone_access_dialog);
		}

		ImageButton closeAcccessDialog = (ImageButton) dialog
				.findViewById(R.id.cancel_purchase);

		ImageButton buyAccessBtn = (ImageButton) dialog.findViewById(R.id.accept_purchase);

		TextView noticeTv = (TextView) dialog.findViewById(R.id.access_notice_tv);
		noticeTv.setText(theNotice);

		closeAcccessDialog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});

		buyAccessBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			    // Starts the purchase flow for the "full_access_activation" sku and closes the
			    // dialog without waiting for the result.
			    buy("full_access_activation");
				dialog.dismiss();

			}
		});

		dialog.show();

	}

	//registers when the limit of free decks are reached
	public boolean limitReached() {
		// Compares the highest id ever assigned, not the number of decks still present, so
		// deleting decks does not lower it. With limit 3 and highest id 4, 4 > 3 sets the flag and
		// returns true.
		int mHighestnum = tinyDBgetint("highestnumberever",
				getApplicationContext());
		boolean limitReached = false;
		if (mHighestnum > maxFreeDecks) {
			limitReached = true;
			tinyDB.putBoolean("limitReached", true);

		}
		return limitReached;

	}


	/**
	 * Reloads all ids from storage, reverses them to display order, replaces Decklist and refills
	 * the grid with positions 0..n-1.
	 */
	public void showAlldecks() {
		ArrayList<Integer> Decklistchecked = tinyDBgetListInt("alldeck",
				getApplicationContext());

		Collections.reverse(Decklistchecked);

		mGoogleCardsAdapter.clear();
		mGoogleCardsAdapter.notifyDataSetChanged();

		Decklist = Decklistchecked;
		int newmaxnum = Decklist.size();
		for (int i = 0; i < newmaxnum; i++) {
			mGoogleCardsAdapter.add(i);
		}
		mGoogleCardsAdapter.notifyDataSetChanged();

	}

	//called with the deck being added to a category; does nothing
	public void checkclickedcategorytoo(int checkedpositionitem) {

	}

	
	//checks if the device loading the appication is a tablet or not
	public boolean IsTablet() {
		// Masks the screen-size bits out of screenLayout; size classes large and above count as a
		// tablet.
		int screenLayout = getApplicationContext().getResources()
				.getConfiguration().screenLayout;
		return (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;

	}

	/**
	 * Maps a grid position through Decklist to a deck id, then reads that deck's title; an absent
	 * key gives the helper's default "non".
	 */
	public String getTitle(int theposition) {
		int deckid = Decklist.get(theposition);
		String mkey = "deck" + deckid + "Title";
		String title = tinyDBgetString(mkey, getApplicationContext());
		return title;

	}

	//gets the title of a deck from its deck id
	public String getTitle2(int checkedpositionitem) {
		// Unlike getTitle, the argument is already a deck id.
		String mkey = "deck" + checkedpositionitem + "Title";
		String title = tinyDBgetString(mkey, getApplicationContext());
		return title;

	}
	
	//adds one more item to the grid view
	public void updategridview() {

		// Positions are indexes into Decklist, so callers add the new id to Decklist before
		// calling this.
		mGoogleCardsAdapter.add(maxnum);
		mGoogleCardsAdapter.notifyDataSetChanged();
		maxnum++;

	}

	
	public void updatecategorylist() {

		// Callers add the name to CategoryList first, because the drawer's getView reads
		// CategoryList at the new position.
		mGoogleCardsAdapter2.add(maxnumdrawer);
		mGoogleCardsAdapter2.notifyDataSetChanged();
		maxnumdrawer++;

	}

	//starts the card editor activty
	public void openEditor() {

		// Every caller stores the deck id under "deckid" first; the editor is then chosen by the
		// stored tablet flag.
		if (tinyDBgetBoolean("istablet", getApplicationContext()) == true) {
			Intent intent = new Intent(getApplicationContext(), CardEditor.class);
			startActivity(intent);
		}

		else {
			Intent intent = new Intent(getApplicationContext(),
					Phone_CardEditor.class);
			startActivity(intent);
		}

	}

	public void add2ItemIfEmppty() {
		// Writes the two fixed entries only when no list is stored, so index 0 and 1 are always
		// the fixed rows and real categories start at 2.
		if (CategoryList.isEmpty()) {
			// adds category & shows all decks in the list by default
			CategoryList.add("New Category");
			CategoryList.add("All Decks");

			tinyDBputList("categorylist", CategoryList, getApplicationContext());

		}
	}

	//prompts alert asking the user to confirm if he wants to delete the deck
	public void confirmDelete(final int tobedeleteditem) {
		// Deletion happens only from the positive button; the argument is a deck id, not a grid
		// position.
		AlertDialog.Builder alert2 = new AlertDialog.Builder(this);

		alert2.setTitle("Delete this deck?");
		alert2.setMessage("It will be gone forever!");

		alert2.setPositiveButton("Delete",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						DeleteDeck(tobedeleteditem);

					}
				});

		alert2.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Canceled.
					}
				});

		alert2.show();

	}

	
	/**
	 * Removes one deck everywhere: from "alldeck", every category list, its image files, its face,
	 * back and image lists, its title and both graph lists, and from the grid. The keys remain
	 * stored with empty values.
	 */
	public void DeleteDeck(final int tobedeleteditem) {

		ArrayList<Integer> parentlist = tinyDBgetListInt("alldeck",
				getApplicationContext());

		// The Integer cast selects remove(Object), so the id is removed by value; an int would
		// select remove(int) and remove by index.
		parentlist.remove((Integer) tobedeleteditem);

		// Decklist is indexed by the grid position from the long-click, which matches the adapter
		// position removed at the end.
		Decklist.remove(longClickedGridposition);

		tinyDBputListInt("alldeck", parentlist, getApplicationContext());

		// Starts at 2 to skip the two fixed drawer entries, which have no deck lists of their own.
		for (int i = 2; i < CategoryList.size(); i++) {

			String mcategorylistTitle = CategoryList.get(i) + "classdecks";

			ArrayList<Integer> currentlist = tinyDBgetListInt(mcategorylistTitle,
					getApplicationContext());

			if (currentlist.contains(tobedeleteditem) == true) {

				currentlist.remove((Integer) tobedeleteditem);
				tinyDBputListInt(mcategorylistTitle, currentlist,
						getApplicationContext());

			}

		}

		String mDeckfacename = "deck" + tobedeleteditem + "face";
		String mDeckbackname = "deck" + tobedeleteditem + "back";

		// we need to delete the images that the user has saved to memory
		String mImgListname = "deck" + tobedeleteditem + "imagePathList";
		ArrayList<String> deckFace = tinyDBgetList(mDeckfacename,
				getApplicationContext());

		ArrayList<String> deckBack = tinyDBgetList(mDeckbackname,
				getApplicationContext());

		ArrayList<String> imgpathList = tinyDBgetList(mImgListname,
				getApplicationContext());

		// The demo deck stores a single-space entry for each card; every path whose file exists is
		// deleted.
		for (String currentPath : imgpathList) {
			if (currentPath != " ") {

				File file = new File(currentPath);

				if (file.exists()) {

					file.delete();
				}

			}
		}

		deckFace.clear();
		deckBack.clear();
		imgpathList.clear();

		tinyDBputList(mDeckfacename, deckFace, getApplication());
		tinyDBputList(mDeckbackname, deckBack, getApplication());
		tinyDBputList(mImgListname, imgpathList, getApplicationContext());

		String DeckTitleappended = "deck" + tobedeleteditem + "Title";
		// The title is set to an empty string rather than removed, so a later lookup returns ""
		// and not the "non" default.
		tinyDBputString(DeckTitleappended, "", getApplicationContext());

		String mDeckgraphnameStudy = "deck" + tobedeleteditem + "graphpoints";
		String mDeckgraphnamequiz = "deck" + tobedeleteditem + "quizgraphpoints";

		ArrayList<Integer> graphpointsstudy = tinyDBgetListInt(
				mDeckgraphnameStudy, getApplicationContext());

		ArrayList<Integer> graphpointsquiz = tinyDBgetListInt(
				mDeckgraphnamequiz, getApplicationContext());

		graphpointsstudy.clear();
		graphpointsquiz.clear();

		tinyDBputListInt(mDeckgraphnameStudy, graphpointsstudy,
				getApplicationContext());

		tinyDBputListInt(mDeckgraphnamequiz, graphpointsquiz,
				getApplicationContext());

		// Only the adapter position is removed; maxnum keeps its old value.
		mGoogleCardsAdapter.remove(longClickedGridposition);
		mGoogleCardsAdapter.notifyDataSetChanged();

	}

	// requests from user to input a title for new category / class
	public void getTitleForNewClassDialog() {

		// Ok stores the text in newcategory and hands it to processandsavecategory; an empty name
		// is accepted if it is not a duplicate.
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("Class name");
		alert.setMessage("enter a name for your new category.");
		final EditText input = new EditText(this);
		alert.setView(input);
		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				newcategory = input.getText().toString();
				TitleEntered = true;
				processandsavecategory();

			}
		});

		alert.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Canceled.
						TitleEntered = false;
					}
				});

		alert.show();

	}

	
	// requests from user to input a title for new deck
	public void getTitleFromDialog() {

		// The deck is created only when Ok is pressed, through processandopeneditor; Cancel leaves
		// Decklist and storage untouched.
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("Deck Title");
		alert.setMessage("enter a title for your new deck.");
		final EditText input = new EditText(this);
		alert.setView(input);
		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				mtitle = input.getText().toString();
				TitleEntered = true;
				processandopeneditor();

			}
		});

		alert.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Canceled.
						TitleEntered = false;
					}
				});

		alert.show();

	}

	
	// requests for user to input a new title that will replace an old one
	public void getReplacingTitleFromDialog() {

		// Ok writes the new title under the id at longClickedGridposition and updates the
		// long-clicked card's TextView directly, without notifying the adapter.
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("Rename");
		alert.setMessage("enter a new title for this deck");
		final EditText input = new EditText(this);
		alert.setView(input);
		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				mtitle = input.getText().toString();

				int deckid = Decklist.get(longClickedGridposition);
				String mkey = "deck" + deckid + "Title";
				tinyDBputString(mkey, mtitle, getApplicationContext());

				// re-populate text with changes
				TextView tv = (TextView) LongClickedGitemView
						.findViewById(R.id.activity_googlecards_card_textview);
				tv.setText(mtitle);

			}
		});

		alert.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Canceled.
					}
				});

		alert.show();

	}

	
	//opens the editor as soon as a deck has been added
	public void processandopeneditor() {

		// Gives a new deck the next id, saves its title, marks it as "deckid" for the editor, adds
		// it to Decklist and the grid, and opens the editor. With highest id 5, the new deck gets
		// id 6 and key "deck6Title".
		if (Decklist.isEmpty()) {

			String DeckTitleappended = "deck1Title";
			tinyDBputString(DeckTitleappended, mtitle, getApplication());

			tinyDBputint("deckid", 1, getApplicationContext());

			int HighestNumberEver = 1;
			Decklist.add(HighestNumberEver);

			tinyDBputint("highestnumberever", HighestNumberEver,
					getApplicationContext());

			tinyDBputListInt("alldeck", Decklist, getApplicationContext());

			updategridview();
			openEditor();

		} else {

			int HighestNumberEver = tinyDBgetint("highestnumberever",
					getApplicationContext()) + 1;

			String DeckTitleappended = "deck" + HighestNumberEver + "Title";

			tinyDBputString(DeckTitleappended, mtitle, getApplication());

			// Same order as in processIntent: back to stored order, append, save, then reverse
			// again so the newest deck stays at position 0.
			Collections.reverse(Decklist);

			Decklist.add(HighestNumberEver);

			tinyDBputint("deckid", HighestNumberEver, getApplicationContext());

			tinyDBputint("highestnumberever", HighestNumberEver,
					getApplicationContext());

			tinyDBputListInt("alldeck", Decklist, getApplicationContext());

			Collections.reverse(Decklist);

			updategridview();
			openEditor();

		}

	}

	//process the saving of a new category once everything is set
	public void processandsavecategory() {

		// The match is exact and case-sensitive; "New Category" and "All Decks" are in the list,
		// so those names are rejected as well.
		if (CategoryList.contains(newcategory) == true) {
			Toast("category already exists");
		} else {

			CategoryList.add(newcategory);
			tinyDBputList("categorylist", CategoryList, getApplicationContext());

			updatecategorylist();

		}

	}

	
	/**
	 * The toggle links the drawer to the action bar's home icon; the open and close hooks are
	 * empty, so the title does not change as the drawer moves.
	 */
	public void initializedrawericon() {

		// ActionBarDrawerToggle ties together the the proper interactions
		// between the sliding drawer and the action bar app icon
		mDrawerToggle = new ActionBarDrawerToggle(this, /* host Activity */
		mDrawerLayout, /* DrawerLayout object */
		R.drawable.ic_drawer, /* nav drawer image to replace 'Up' caret */
		R.string.drawer_open, /* "open drawer" description for accessibility */
		R.string.drawer_close /* "close drawer" description for accessibility */
		) {
			public void onDrawerClosed(View view) {
			}

			public void onDrawerOpened(View drawerView) {
			}
		};

		mDrawerLayout.setDrawerListener(mDrawerToggle);

		// enable ActionBar app icon to behave as action to toggle nav drawer
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);

	}

	//boolean "InitializedRun" is used to check if app is run for the first time
	//upon launch, a demo deck is created and the user is notified of how cards can be sreo swiped  to indicate successful memorization
    public void CreatDemoDeck() {

		// Runs once per install: deck 1 gets three cards and one image-path entry per card, the
		// free limit is set to 3, and InitializedRun is saved so later launches skip this block.
		if (InitializedRun == false) {

			// create default screen
			String DeckTitleappended = "deck" + 1 + "Title";

			tinyDBputString(DeckTitleappended, "Demo Cards", getApplication());

			int HighestNumberEver = 1;
			Decklist.add(HighestNumberEver);

			tinyDBputint("highestnumberever", HighestNumberEver,
					getApplicationContext());

			tinyDBputListInt("alldeck", Decklist, getApplicationContext());

			String mDeckfacename = "deck1face";
			String mDeckbackname = "deck1back";
			String mImgListname = "deck1imagePathList";

			ArrayList<String> deckFace = tinyDBgetList(mDeckfacename,
					getApplicationContext());

			ArrayList<String> deckBack = tinyDBgetList(mDeckbackname,
					getApplicationContext());

			ArrayList<String> imgPathList = tinyDBgetList(mImgListname,
					getApplicationContext());

			deckFace.add("Who was the first president of the united states?");
			deckBack.add("     George Washington");

			deckFace.add(" Animals with 2 feet are called?");
			deckBack.add("    Bipedal animal");

			deckFace.add("                    One more Tip!\n If you haven't Mastered a card, swipe it to the Right instead.\u27a0");
			deckBack.add("Enjoy!");

			// One entry per card; each entry is a single space, which DeleteDeck passes through
			// its path loop.
			imgPathList.add(" ");
			imgPathList.add(" ");
			imgPathList.add(" ");

			tinyDBputList(mDeckfacename, deckFace, getApplication());
			tinyDBputList(mDeckbackname, deckBack, getApplication());
			tinyDBputList(mImgListname, imgPathList, getApplicationContext());

			// Sets the stored limit to exactly 3, so onCreate's check for values below 3 leaves it
			// in place afterwards.
			maxFreeDecks = 3;
			tinyDBputint("maxfreedecks", maxFreeDecks, getApplicationContext());

			InitializedRun = true;
			tinyDBputBoolean("InitializedRun", InitializedRun,
					getApplicationContext());

			updategridview();

		}
	}
	

    /**
     * Absent keys read as 0, which is why a fresh install has no highest id and the limit check in
     * onCreate sees 0.
     */
    public static int tinyDBgetint(String key, Context context) {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		return preferences.getInt(key, 0);
	}
    
	public static String tinyDBgetString(String key, Context context) {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);

		// Absent keys return the literal "non", which is the text shown for a deck id with no
		// title.
		return preferences.getString(key, "non");

	}
	
	//puts  and saves an int into a SharedPreference 
	public static void tinyDBputint(String key, int value, Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, value);
		// commit writes synchronously on the calling thread, so a read right after it sees the new
		// value.
		editor.commit();
	}

	//puts and saves a String into a SharedPreference
	public static void tinyDBputString(String key, String value, Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
	}

	
	//puts and saves an int array-list into a SharedPreference
	public static void tinyDBputListInt(String key,
			ArrayList<Integer> marray, Context context) {

		// Integers are joined as text with the shared list separator; an empty list is stored as
		// an empty string.
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();

		Integer mystringlist[] = marray.toArray(new Integer[marray.size()]);

		editor.putString(key,
				TextUtils.join("‚‗‚", mystringlist));
		editor.commit();

	}

	/**
	 * A missing key becomes "", which TextUtils.split turns into an empty array, so callers get an
	 * empty list instead of null.
	 */
	public static ArrayList<String> tinyDBgetList(String Key,
			Context context) {

		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);

		String savedString = preferences.getString(Key, "");

		String mylist[] = TextUtils.split(savedString,
				"‚‗‚");
		ArrayList<String> gottenlist = new ArrayList<String>(
				Arrays.asList(mylist));

		return gottenlist;

	}

	/**
	 * The counterpart of tinyDBgetList; every list of card texts and category names goes through
	 * the same separator.
	 */
	public static void tinyDBputList(String key,
			ArrayList<String> marray, Context context) {

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();

		String mystringlist[] = marray.toArray(new String[marray.size()]);

		editor.putString(key,
				TextUtils.join("‚‗‚", mystringlist));

		editor.commit();

	}

	/**
	 * Each piece is parsed with Integer.parseInt, so a stored piece that is not a number throws
	 * NumberFormatException.
	 */
	public static ArrayList<Integer> tinyDBgetListInt(String Key,
			Context context) {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);

		String savedString = preferences.getString(Key, "");
		String mylist[] = TextUtils.split(savedString,
				"‚‗‚");
		ArrayList<String> gottenlist = new ArrayList<String>(
				Arrays.asList(mylist));

		ArrayList<Integer> gottenlist2 = new ArrayList<Integer>();

		for (int i = 0; i < gottenlist.size(); i++) {

			gottenlist2.add(Integer.parseInt(gottenlist.get(i)));

		}

		return gottenlist2;
	}
	
	
	//puts and saves a boolean into a SharedPreference
	public static void tinyDBputBoolean(String key, Boolean mboolean,
			Context context) {
		// The Boolean is unboxed by putBoolean, so a null argument would throw.
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, mboolean);
		editor.commit();
	}

	//gets a boolean Shared Preference
	public static Boolean tinyDBgetBoolean(String key, Context context) {
		// Absent keys read as false; first-launch checks such as "checkedtablet" and
		// "InitializedRun" rely on this.
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		return preferences.getBoolean(key, false);
	}

	/**
	 * Uses the application context and the long duration, so the text outlives a closing dialog.
	 */
	public void Toast(String thetext) {
		Toast.makeText(getApplicationContext(), thetext, Toast.LENGTH_LONG).show();
	}

	
	//takes care of all actions performed by DrawerList view items
	private class GoogleCardsAdapterdrawer extends ArrayAdapter<Integer> {

		/**
		 * Drawer rows: its constructor installs the drawer's click and long-click listeners and
		 * popupMenu's item listener, and getView draws each row from CategoryList.
		 */
		private Context mContext;
		private LruCache<Integer, Bitmap> mMemoryCache;
		View view;
		ViewHolder viewHolder;
		/**
		 * Resolved when the adapter is constructed, so setContentView must already have run.
		 */
		ListView drawerListview = (ListView) findViewById(R.id.left_drawer);

		public GoogleCardsAdapterdrawer(Context context) {

			mContext = context;

			Clickedcategory = -1;

			// The cache limit equals the maximum heap in kilobytes, and sizeOf reports each bitmap
			// in kilobytes too. With a 64 MB heap the limit is 65536.
			final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
			final int cacheSize = maxMemory;

			mMemoryCache = new LruCache<Integer, Bitmap>(cacheSize) {
				@Override
				protected int sizeOf(Integer key, Bitmap bitmap) {
					// The cache size will be measured in kilobytes rather than
					// number of items.
					return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
				}
			};

			// One listener serves two modes: while drawerActionAddDeck is set, a tap files the
			// long-clicked deck into the tapped category; otherwise it opens the tapped category
			// or a fixed entry.
			drawerListview
					.setOnItemClickListener(new ListView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {

							Clickedcategory2 = position;

							// The highlight moves only when a different row is tapped; the old row
							// is reset through the saved view oldselecteditem.
							if (Clickedcategory == position) {

							} else {

								FrameLayout hungryFrameLayout = (FrameLayout) view
										.findViewById(R.id.drawerlistitem);

								hungryFrameLayout
										.setBackgroundResource(R.drawable.draweritemclicked);

								if (oldselecteditem != null)

									oldselecteditem
											.findViewById(R.id.drawerlistitem)
											.setBackgroundResource(
													R.drawable.draweritemdefault);

								oldselecteditem = view;
								Clickedcategory = position;

							}

							// drawerActionAddDeck is used to reprogram this
							// onclickitem Event to start a new job
							if (drawerActionAddDeck == true) {

								// Only real categories (position 2 and above) take the deck;
								// tapping either fixed entry only reports that the deck is already
								// there.
								if (Clickedcategory2 > 1) {

									String mcategorylistTitle = CategoryList
											.get(position) + "classdecks";

									ArrayList<Integer> hungryDeck = tinyDBgetListInt(
											mcategorylistTitle,
											getApplicationContext());

									int tobetransfereditem = Decklist
											.get(longClickedGridposition);

									if (hungryDeck.contains(tobetransfereditem) == false) {

										hungryDeck
												.add(tobetransfereditem);

										tinyDBputListInt(mcategorylistTitle,
												hungryDeck,
												getApplicationContext());

										Toast(getTitle2(tobetransfereditem) +

										" has been added to your "
												+ CategoryList.get(position)
												+ " category.");

									}

									else {
										Toast(getTitle2(tobetransfereditem) +

										" is already in your "
												+ CategoryList.get(position)
												+ " category.");
									}
								}

								else {

									int tobetransfereditem = Decklist
											.get(longClickedGridposition);

									Toast(getTitle2(tobetransfereditem) +

									" is already in this category.");

								}

								drawerActionAddDeck = false;
								// Restores the position that was current before "Add to.." began,
								// so a later DeckAction 2 grid tap uses the category the grid
								// actually shows.
								Clickedcategory2 = oldclickedcategory;

							}

							// if drawerActionAddDeck is false
							else {

								// Position 0 asks for a new category name; position 1 shows every
								// deck, reloaded from "alldeck" and reversed.
								if (position < 2) {

									if (position == 0) {
										getTitleForNewClassDialog();
									}

									else if (position == 1) {
										ArrayList<Integer> Decklistchecked = tinyDBgetListInt(
												"alldeck",
												getApplicationContext());

										Collections.reverse(Decklistchecked);

										// With no decks at all, the grid and Decklist keep their
										// previous contents and only a toast appears.
										if (Decklistchecked.isEmpty() == false) {

											mGoogleCardsAdapter.clear();
											mGoogleCardsAdapter
													.notifyDataSetChanged();

											Decklist = Decklistchecked;
											int newmaxnum = Decklist.size();
											for (int i = 0; i < newmaxnum; i++) {
												mGoogleCardsAdapter.add(i);
											}
											mGoogleCardsAdapter
													.notifyDataSetChanged();

											isAllDecks = true;

										}

										else {
											Toast("This Category is empty");

										}

									}

									getActionBar().setTitle("FlasCards maker");

								} else {

									// A category's list is stored and shown in insertion order,
									// without the reversal used for all decks.
									String mcategorylistTitle = CategoryList
											.get(position) + "classdecks";

									ArrayList<Integer> Decklistchecked = tinyDBgetListInt(
											mcategorylistTitle,
											getApplicationContext());

									if (Decklistchecked.isEmpty() == false) {

										mGoogleCardsAdapter.clear();
										mGoogleCardsAdapter
												.notifyDataSetChanged();

										Decklist = Decklistchecked;
										int newmaxnum = Decklist.size();
										for (int i = 0; i < newmaxnum; i++) {
											mGoogleCardsAdapter.add(i);
										}
										mGoogleCardsAdapter
												.notifyDataSetChanged();

										isAllDecks = false;

									}

									else {

										// An empty category clears the grid but leaves Decklist as
										// it was.
										mGoogleCardsAdapter.clear();

										Toast("selected Category is empty");

									}

									getActionBar().setTitle(
											CategoryList.get(position));

								}

							}

							// The drawer closes after every tap, in both modes.
							mDrawerLayout.closeDrawer(drawerListview);

						}
					});

			drawerListview
					.setOnItemLongClickListener(new ListView.OnItemLongClickListener() {

						@Override
						public boolean onItemLongClick(AdapterView<?> arg0,
								View arg1, int pos, long id) {
							// Only real categories open the menu; returning true consumes the
							// long-press, so no click follows it.
							if (pos > 1) {
								longClickedDrawerposition = pos;
								popupMenu.show();
							}

							return true;

						}

					});

			popupMenu
					.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
						public boolean onMenuItemClick(MenuItem item) {

							switch (item.getItemId()) {
							// Sets DeckAction 2, so the next grid tap adds that deck to the
							// category at longClickedDrawerposition.
							case 1:
								if (Decklist.isEmpty() == false) {

									DeckAction = 2;
									String mcategoryname = CategoryList
											.get(longClickedDrawerposition);
									Toast("select a deck to add to "
											+ mcategoryname);
									mDrawerLayout.closeDrawer(drawerListview);

								} else {
									Toast("There are no decks to add yet, try creating a deck of card first");
									mDrawerLayout.closeDrawer(drawerListview);

								}

								break;

							// Empties the category's saved deck list, removes its name from
							// CategoryList and storage, and drops a drawer row; if it was the open
							// category, the grid is emptied.
							case 2:

								String mcategorylistTitle = CategoryList
										.get(longClickedDrawerposition)
										+ "classdecks";

								ArrayList<Integer> tobecleardcategorysdecklist = tinyDBgetListInt(
										mcategorylistTitle,
										getApplicationContext());

								tobecleardcategorysdecklist.clear();
								tinyDBputListInt(mcategorylistTitle,
										tobecleardcategorysdecklist,
										getApplicationContext());

								CategoryList.remove(longClickedDrawerposition);
								tinyDBputList("categorylist", CategoryList,
										getApplicationContext());

								mGoogleCardsAdapter2
										.remove(longClickedDrawerposition);
								mGoogleCardsAdapter2.notifyDataSetChanged();

								if (longClickedDrawerposition == Clickedcategory) {
									mGoogleCardsAdapter.clear();
								}

								mDrawerLayout.closeDrawer(drawerListview);

								break;

							default:
								break;
							}

							return false;
						}
					});

		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			view = convertView;

			if (view == null) {
				LayoutInflater inflater = LayoutInflater.from(mContext);
				view = inflater.inflate(R.layout.activity_drawerlist_items,
						parent, false);
				viewHolder = new ViewHolder();

				viewHolder.textView = (TextView) view
						.findViewById(R.id.activity_googlecards_card_textview);

				view.setTag(viewHolder);

			}

			else {
				viewHolder = (ViewHolder) view.getTag();
			}

			// The first two rows get fixed labels regardless of CategoryList, so the stored names
			// at index 0 and 1 are never shown.
			if (position < 2) {

				if (position == 0) {
					viewHolder.textView.setText("+New Collection");
				}

				else {

					viewHolder.textView.setText(" All Decks");

				}

			}

			else {

				viewHolder.textView.setText(CategoryList.get(position));

			}

			// Rows are recycled, so each row's background is set on every call to match
			// Clickedcategory.
			if (Clickedcategory == position) {

				FrameLayout hungryFrameLayout = (FrameLayout) view
						.findViewById(R.id.drawerlistitem);

				hungryFrameLayout
						.setBackgroundResource(R.drawable.draweritemclicked);
			} else {
				// a recycled row may still show another category's highlight
				view.findViewById(R.id.drawerlistitem).setBackgroundResource(
						R.drawable.draweritemdefault);
			}

			return view;

		}

		/**
		 * Picks one of five drawables from the item value modulo 5 and decodes it only once: item
		 * 7 gives 7 % 5 = 2, which is img_nature3.
		 */
		private void setImageView(ViewHolder viewHolder, int position) {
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

			// The cache is keyed by resource id, so all items with the same remainder share one
			// bitmap.
			Bitmap bitmap = getBitmapFromMemCache(imageResId);

			if (bitmap == null) {
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),
						imageResId);
				addBitmapToMemoryCache(imageResId, bitmap);
			}

			viewHolder.imageView.setImageBitmap(bitmap);
		}

		/**
		 * Keeps the first bitmap stored for a key rather than replacing it.
		 */
		private void addBitmapToMemoryCache(int key, Bitmap bitmap) {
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

		}

	}

	
	//takes care of function handling for GridView Items

	private class GoogleCardsAdapter extends ArrayAdapter<Integer> {

		/**
		 * Grid cells: its constructor wires the Add Deck and share buttons, the grid's click and
		 * long-click listeners and popupMenu2's item listener, and getView draws each deck title.
		 */
		private Context mContext;
		private LruCache<Integer, Bitmap> mMemoryCache;
		/**
		 * Both views are resolved when the adapter is constructed, so onCreate must call
		 * setContentView before creating it.
		 */
		ListView drawerListview = (ListView) findViewById(R.id.left_drawer);
		GridView gridView = (GridView) findViewById(R.id.gridView1);
		View view;
		ViewHolder viewHolder;

		public GoogleCardsAdapter(Context context) {

			mContext = context;

			final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
			final int cacheSize = maxMemory;

			mMemoryCache = new LruCache<Integer, Bitmap>(cacheSize) {
				@Override
				protected int sizeOf(Integer key, Bitmap bitmap) {
					// The cache size will be measured in kilobytes rather than
					// number of items.
					return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
				}
			};

			// Add Deck first checks the free-deck limit, then makes sure all decks are shown, then
			// asks for a title; the deck itself is created by the dialog's Ok button.
			Adddeckbtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					fullAccessGotten = tinyDBgetBoolean("fullaccessgotten",
							getApplicationContext());

					// The limit applies only without full access; limitReached also saves
					// "limitReached" through tinyDB.
					if (fullAccessGotten == false && limitReached() == true) {
						showGetAccessDialog(Screen1.this,
								"Activate Full Access to add more decks");

					} else {

						// if add decks has been clicked, wwhich is understood by isAllDecks shwoing false
						// all decks are however autmatically shown
						if (isAllDecks == false) {
							// After switching the grid to all decks, the highlight moves to drawer
							// row 1 and Clickedcategory becomes 1, so getView keeps that row
							// highlighted.
							showAlldecks();

							if (oldselecteditem != null)

								oldselecteditem.findViewById(R.id.drawerlistitem)
										.setBackgroundResource(
												R.drawable.draweritemdefault);

							View hungryFrameLayout = drawerListview
									.getChildAt(1).findViewById(R.id.drawerlistitem);

							hungryFrameLayout
									.setBackgroundResource(R.drawable.draweritemclicked);

							oldselecteditem = drawerListview.getChildAt(1);
							Clickedcategory = 1;

						}

						getTitleFromDialog();

					}

				}
			});

			// Arms DeckAction 1 only when an NFC adapter exists, there are decks, and NFC is
			// switched on; if NFC is off, it opens the wireless settings instead.
			sharebtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (NFCavailabe == true) {

						if (Decklist.isEmpty() == false) {

							if (mNfcAdapter.isEnabled() == true) {
								DeckAction = 1;
								Toast("Select a deck to share");
							}

							else {
								Toast("Please activate NFC and press Back to return to the application.");
								startActivity(new Intent(
										android.provider.Settings.ACTION_WIRELESS_SETTINGS));
							}
						}

						else {

							Toast("You have no decks to share");

						}

					}

					else {
						Toast("NFC is not available on this device");

					}

				}
			});

			// Saves the position and the cell view for whichever popupMenu2 item is picked next.
			gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> arg0, View mView,
						int pos, long id) {

					longClickedGridposition = pos;

					LongClickedGitemView = mView;
					popupMenu2.show();
					return true;

				}

			});

			// Study, Quiz and Edit each store the deck id under "deckid" and open the tablet or
			// phone screen; Share only chooses the deck for the next beam.
			popupMenu2
					.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
						public boolean onMenuItemClick(MenuItem item) {

							int mid;
							int decknum;
							switch (item.getItemId()) {
							// The study and quiz screens are chosen by the stored tablet flag, the
							// same way as in openEditor.
							case 1:
								mid = Decklist.get(longClickedGridposition);
								tinyDBputint("deckid", mid, getApplicationContext());
								if (tinyDBgetBoolean("istablet",
										getApplicationContext()) == true) {
									Intent intent = new Intent(
											getApplicationContext(),
											StudyScreen.class);
									startActivity(intent);
								}

								else {
									Intent intent = new Intent(
											getApplicationContext(),
											Phone_StudyScreen.class);
									startActivity(intent);
								}

								break;

							case 2:

								mid = Decklist.get(longClickedGridposition);
								tinyDBputint("deckid", mid, getApplicationContext());
								if (tinyDBgetBoolean("istablet",
										getApplicationContext()) == true) {
									Intent intent2 = new Intent(
											getApplicationContext(), QuizScreen.class);
									startActivity(intent2);
								}

								else {
									Intent intent2 = new Intent(
											getApplicationContext(),
											Phone_QuizScreen.class);
									startActivity(intent2);
								}
								break;

							case 3:

								decknum = Decklist.get(longClickedGridposition);

								tinyDBputint("deckid", decknum, getApplicationContext());
								openEditor();
								break;

							// Share sets toBeSharedDeckid and sharedgridposition; the data is read
							// later, in createNdefMessage, when another device is tapped.
							case 4:
								if (NFCavailabe == true) {

									if (mNfcAdapter.isEnabled() == true) {

										toBeSharedDeckid = Decklist
												.get(longClickedGridposition);
										sharedgridposition = longClickedGridposition;
										Toast("Tap a friends device");
									}

									else {
										Toast("Please activate NFC and press Back to return to the application.");
										startActivity(new Intent(
												android.provider.Settings.ACTION_WIRELESS_SETTINGS));
									}
								}

								else {
									Toast("NFC is not available on this device");

								}

								break;

							// Turns the next drawer tap into an add-to-category action and saves
							// Clickedcategory2 in oldclickedcategory, which that tap restores.
							case 5:
								drawerActionAddDeck = true;
								oldclickedcategory = Clickedcategory2;
								mDrawerLayout.openDrawer(drawerListview);
								Toast("Choose the category you would like to add it to..");

								break;

							case 6:
								confirmDelete(Decklist.get(longClickedGridposition));
								break;

							// Renaming is blocked by the same free-deck limit as adding decks
							// while full access is off.
							case 7:
								fullAccessGotten = tinyDBgetBoolean("fullaccessgotten",
										getApplicationContext());

								if (fullAccessGotten == false
										&& limitReached() == true) {
									showGetAccessDialog(Screen1.this,
											" Activate Full Access to enable Renaming");

								} else {
									getReplacingTitleFromDialog();

								}

								break;

							default:
								break;
							}

							return false;
						}
					});

			// What a grid tap does depends on DeckAction, which the share button and the drawer
			// menu set in advance; it is reset to 0 after every tap.
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, final View view,
						final int position, long id) {

					int mid;

					switch (DeckAction) {
					case 1:

						DeckAction = 0;
						sharedgridposition = position;
						toBeSharedDeckid = Decklist.get(position);
						Toast("Tap a friends device");
						break;

					// Case 2 adds the tapped deck id to the category at longClickedDrawerposition
					// unless it is already listed.
					case 2:

						String mcategorylistTitle = CategoryList
								.get(longClickedDrawerposition) + "classdecks";

						ArrayList<Integer> hungrycategorysdecklist = tinyDBgetListInt(
								mcategorylistTitle, getApplicationContext());

						ArrayList<Integer> parentlist = tinyDBgetListInt("alldeck",
								getApplicationContext());

						Collections.reverse(parentlist);
						String mcategorylistTitle2 = CategoryList
								.get(Clickedcategory2) + "classdecks";

						ArrayList<Integer> checkingcategorysdecklist = tinyDBgetListInt(
								mcategorylistTitle2, getApplicationContext());

						// Both branches add the id the same way; they differ only in the title
						// lookup, by id through getTitle2 or by position through getTitle, which
						// give the same title.
						if (Clickedcategory2 > 1) {

							int checkedpositionitem = Decklist
									.get(position);

							checkclickedcategorytoo(checkedpositionitem);

							if (hungrycategorysdecklist
									.contains(checkedpositionitem) == false) {

								hungrycategorysdecklist.add(checkedpositionitem);
								tinyDBputListInt(mcategorylistTitle,
										hungrycategorysdecklist,
										getApplicationContext());

								Toast(getTitle2(checkedpositionitem)
										+ " has been added to "
										+ CategoryList
												.get(longClickedDrawerposition)
										+ " collection.");

							}

							else {

								Toast(getTitle2(checkedpositionitem)
										+ " is already in your "
										+ CategoryList
												.get(longClickedDrawerposition)
										+ " collection.");

							}

						}

						else {

							int tobeaddedposition = Decklist.get(position);

							if (hungrycategorysdecklist
									.contains(tobeaddedposition) == false) {

								hungrycategorysdecklist.add(Decklist.get(position));
								tinyDBputListInt(mcategorylistTitle,
										hungrycategorysdecklist,
										getApplicationContext());

								Toast(getTitle(position) + " has been added to "
										+ CategoryList
												.get(longClickedDrawerposition)
										+ " collection.");

							}

							else {
								Toast(getTitle(position) + " is Already in your "

								+ CategoryList.get(longClickedDrawerposition)
										+ " collection.");

							}

						}

						DeckAction = 0;
						break;

					default:

						// With no pending action, a tap stores the deck id and opens the study
						// screen for the device type.
						mid = Decklist.get(position);
						tinyDBputint("deckid", mid, getApplicationContext());
						if (tinyDBgetBoolean("istablet", getApplicationContext()) == true) {
							Intent intent = new Intent(getApplicationContext(),
									StudyScreen.class);
							startActivity(intent);
						}

						else {
							Intent intent = new Intent(getApplicationContext(),
									Phone_StudyScreen.class);
							startActivity(intent);
						}

						DeckAction = 0;
						break;

					}

				}
			});
		}

		/**
		 * Reuses the holder kept in the view's tag and fills in the title for the deck id at this
		 * position.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			view = convertView;

			if (view == null) {
				LayoutInflater inflater = LayoutInflater.from(mContext);
				view = inflater.inflate(R.layout.activity_card_deck, parent, false);
				viewHolder = new ViewHolder();

				viewHolder.textView = (TextView) view
						.findViewById(R.id.activity_googlecards_card_textview);
				view.setTag(viewHolder);

			}

			else {
				viewHolder = (ViewHolder) view.getTag();
			}

			// With Decklist empty, a recycled cell keeps whatever text it showed before.
			if (Decklist.isEmpty() == false) {
				int deckid = Decklist.get(position);
				String mkey = "deck" + deckid + "Title";
				String title = tinyDBgetString(mkey, getApplicationContext());
				viewHolder.textView.setText(title);

			}

			return view;

		}

		// loads a sample image from the drawable resources into the view holder
		private void setImageView(ViewHolder viewHolder, int position) {
			// Item value modulo 5 picks the drawable: item 12 gives 2 and img_nature3, and the
			// decoded bitmap is cached by resource id.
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
				bitmap = BitmapFactory.decodeResource(mContext.getResources(),
						imageResId);
				addBitmapToMemoryCache(imageResId, bitmap);
			}

			viewHolder.imageView.setImageBitmap(bitmap);
		}

		/**
		 * Stores a bitmap only when the key is absent, so the first decode of each resource is
		 * reused.
		 */
		private void addBitmapToMemoryCache(int key, Bitmap bitmap) {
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

		}

	}

}
