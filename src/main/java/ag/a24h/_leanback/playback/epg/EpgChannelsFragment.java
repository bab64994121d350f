/*
 * Shows the channels of one category in a vertical grid inside the programme guide, moves a
 * separate focus frame to the selected row, and starts playback when a channel is clicked. Grid
 * listeners send "clear_channel", "channel_focus" and "channel_play" through GlobalVar, and
 * onEvent reacts to those and other guide actions. The fields channels, current and
 * mCatalogCurrent hold the loaded category, its sorted channels and the focused channel, and
 * getPosition maps a channel id to its index in channels. startPlayback hands the chosen channel
 * to startPlayBack and branches on the result it reports: ok, error, ad, access or age.
 */
package ag.a24h._leanback.playback.epg;

import ag.a24h.R;
import ag.a24h._leanback.dialog.BaseDialog;
import ag.a24h._leanback.dialog.PayDialog;
import ag.a24h._leanback.playback.PlaybackManagerFragment;
import ag.a24h._leanback.playback.dialog.EpgPlayDialog;
import ag.a24h._leanback.playback.utils.WillPlay;
import ag.a24h.api.Message;
import ag.a24h.api.models.Stream;
import ag.a24h.api.models.contents.Content;
import ag.a24h.api.models.contents.ScheduleContent;
import ag.a24h.api.models.system.AgeTime;
import ag.a24h.api.v3.CategoryList;
import ag.a24h.api.v3.ChannelList;
import ag.a24h.common.Base24hFragment;
import ag.a24h.dialog.PasswordDialog;
import ag.advertising.AdStarter;
import ag.common.data.DataObjectAdapter;
import ag.common.tools.GlobalVar;
import ag.common.tools.WinTools;
import ag.counters.Metrics;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class EpgChannelsFragment extends Base24hFragment {

	protected final static String TAG = EpgChannelsFragment.class.getSimpleName();
	protected TextView title;
	protected View channelsList;
	protected FrameLayout focus;
	/**
	 * Index of the focused channel in channels, as returned by getPosition, so -1 when it is not
	 * in the list.
	 */
	private int position = 0;
	/**
	 * Sorted channels of mCatalogCurrent, in the same order as the grid adapter's data, so an
	 * index here is also a grid position.
	 */
	private ChannelList[] channels;
	/**
	 * Unscaled row pitch; focusPosition multiplies it by a row index and adds the 74 top padding
	 * set in setup before scaling.
	 */
	final int rowHeight = 82;
	protected ChannelList current;
	private CategoryList mCatalogCurrent;

	/**
	 * While true, the next focusPosition call jumps the frame without animation; "hide_epg" sets
	 * it back to true.
	 */
	public boolean firstShow = true;
	private Runnable runShowSchedule;
	/**
	 * Shared handler that debounces schedule loading; runShowSchedule is the one pending task so
	 * it can be cancelled.
	 */
	private final Handler showSchedule = new Handler();
	/**
	 * Blocks re-entry into startPlayback until 500 ms after the playback result arrives.
	 */
	private boolean isStarting = false;
	private EpgVerticalGrid verticalGridSupportFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mMainView = inflater.inflate(R.layout.fragment_epg_channels, container, false);

		title	= mMainView.findViewById(R.id.title);
		channelsList = mMainView.findViewById(R.id.channelsList);
		focus	= mMainView.findViewById(R.id.focus_category);

		title.setVisibility(View.GONE);

		init();
		// setup looks up the grid as a child fragment of the layout inflated above, so it must run
		// after inflation.
		setup();
		return mMainView;
	}

    private void setup() {
		verticalGridSupportFragment = (EpgVerticalGrid) getChildFragmentManager().findFragmentById(R.id.channelsList);
		if (verticalGridSupportFragment != null) {
			// Acts only while EpgPlayDialog.isShow. The frame follows every selection, but the
			// channel becomes current and is broadcast only when its row view really holds focus.
			verticalGridSupportFragment.setOnItemViewSelectedListener((itemViewHolder, item, rowViewHolder, row) -> {
				if (EpgPlayDialog.isShow && item != null) {
					ChannelList oldChannel = (ChannelList) item;
					position = getPosition(oldChannel.getId());
					focusPosition(position);

					if (itemViewHolder != null && itemViewHolder.view.isFocused()) {
						current = oldChannel;

						if("play_epg_channels".equals(Metrics.getCurrentPage()))
							Metrics.event("focus_channel", current.getId());

						// "clear_channel" goes out at once and "channel_focus" 10 ms later on the
						// main looper, so handlers of the first always run before the second;
						// current is re-checked because it may be null by then.
						GlobalVar.GlobalVars().action("clear_channel", current.getId(), current);
						new Handler().postDelayed(() -> {
							if (current != null)
								GlobalVar.GlobalVars().action("channel_focus", current.getId(), current);
						}, 10);
					}
				}
			});

			// A click only broadcasts "channel_play"; the playback itself starts in onEvent's
			// handler for that action.
			verticalGridSupportFragment.setOnItemViewClickedListener((itemViewHolder, item, rowViewHolder, row) -> {
				if (EpgPlayDialog.isShow) {
					ChannelList oldChannel = (ChannelList) item;
					if("play_epg_channels".equals(Metrics.getCurrentPage()))
						Metrics.event("click_channel", oldChannel.getId());
					GlobalVar.GlobalVars().action("channel_play", oldChannel.getId(), oldChannel);
				}
			});

			verticalGridSupportFragment.getVerticalGridView().setVerticalSpacing(GlobalVar.scaleVal(8));
			// A 50% alignment offset keeps the selected row at the vertical middle of the grid
			// while it scrolls.
			verticalGridSupportFragment.getVerticalGridView().setWindowAlignmentOffsetPercent(50f);
			verticalGridSupportFragment.getVerticalGridView().setWindowAlignmentOffset(GlobalVar.scaleVal(0));
			verticalGridSupportFragment.getVerticalGridView().setPadding(0, GlobalVar.scaleVal(74), 0, GlobalVar.scaleVal(80));
		}
	}

	public void focusVisible(boolean visible) {
		focus.animate().alpha(visible ? 1 : 0)
				.setDuration(150)
				.start();
	}

	// Moves the focus frame to the row of the given channel position
	protected void focusPosition(int n) {
		// Frame offset by case: for rows 0 to 3, or lists under 7 items, top = n*82+70, so n=2
		// gives 234. Near the end (n+4 > count) the row is 7-count+n, so count=20 and n=17 give
		// row 4 and top 398. Otherwise the frame stays at 316 and the list is shifted up by 2. A
		// -1 position takes the first case.
		int top = 0, scrollChannel = 0;
		if(verticalGridSupportFragment.getVerticalGridView().getAdapter() != null ) {
			if (n < 4 || verticalGridSupportFragment.getVerticalGridView().getAdapter().getItemCount() < 7) {
				top = n * rowHeight + 74 - 4;
			} else
			if (n + 4 > verticalGridSupportFragment.getVerticalGridView().getAdapter().getItemCount() ) {
				int row = 7 - verticalGridSupportFragment.getVerticalGridView().getAdapter().getItemCount() + n;
				Log.i(TAG, "row: " + row);
				top = row * rowHeight + 74 - 4;
			} else {
				top = 316;
				scrollChannel = 2;
			}
		} else {
			top = 316;
			scrollChannel = 2;
		}
		// Applied on every call, so the 2-unit shift from the middle case is undone at either end
		// of the list.
		channelsList.setTranslationY(-GlobalVar.scaleVal(scrollChannel));

		Log.i(TAG, "top:" + top + " position: " + n  + " total: " + verticalGridSupportFragment.getVerticalGridView().getAdapter().getItemCount());

		Log.i(TAG, "focus: " + firstShow  + " top: " + top);
		if(firstShow) {
			firstShow = false;
			focus.setTranslationY(GlobalVar.scaleVal(top));
		}
		else
			focus.animate().translationY(GlobalVar.scaleVal(top))
					.setDuration(150)
					.start();
	}

	/**
	 * Linear scan by id; returns the first match, or -1 when channels is null or no id matches.
	 */
	private int getPosition(long channel_id) {
		if(channels != null) {
			int n = 0;
			for (ChannelList chan : channels) {
				if( chan.id == channel_id )
					return n;
				n++;
			}
		}
		return -1;
	}

	@Override
	protected void onEvent(String action, long id, Intent intent){
		super.onEvent(action, id, intent);
		switch (action) {
			case "select_category":
				title.setVisibility(View.GONE);
				break;
			case "hide_epg":
				// The next opening of the guide places the frame without animation.
				firstShow = true;
				break;
			case "show_epg_dlg":
				// The guide opens on the playing channel: its category's channels, the channel focused
				// and its programmes loaded.
				if (ChannelList.getCurrent() != null) {
					setCurrent(ChannelList.getCurrent());
					focusList();
					channel_focus(current, current.getId());
				}
				break;
			case "show_channels":
				Log.i(TAG, "show_channels:" + id);
				showChannels(id);
				break;
			case "epg_select_category":
				Log.i(TAG, "epg_select_category:" + id);

				// Only a repeat selection of the already loaded, non-empty category focuses the
				// list and reloads it. In every other case except an unloaded category, the action
				// is turned into "show_category".
				if(mCatalogCurrent == null){
					Log.i(TAG, "mCatalogCurrent: skip");
					break;
				}

				if(channels == null || channels.length == 0) {
					action("show_category", id);
					Log.i(TAG, "channels channels.length: skip");
					break;
				}

				if(id == mCatalogCurrent.getId() )
				{
					focusList();
					showChannels(id, true);
				} else {
					Log.i(TAG, "mCatalogCurrent: skip");
					action("show_category", id);
				}
				break;
			case "channel":

				// Refreshes the grid's rows so their views reflect new channel data.
				if(verticalGridSupportFragment != null && verticalGridSupportFragment.getAdapter() != null ){
					((DataObjectAdapter) verticalGridSupportFragment.getAdapter()).notifyChangedData();
				}
				break;
			case "channel_play":
				Log.i(TAG, "channel_play:" + id);
				ChannelList mChannelsSelect = (ChannelList) intent.getSerializableExtra("obj");

				// The loaded category is stored as current before the channel starts.
				if(mCatalogCurrent != null ) CategoryList.setCurrentCategoryList(mCatalogCurrent);
				if (mChannelsSelect != null){
					startPlayback(mChannelsSelect);
				}

				break;
			case "channel_focus":
				Log.i(TAG, "channel_focus:" + id);
				channel_focus((ChannelList) intent.getSerializableExtra("obj"), id);
				break;
			case "return_channel":
				ChannelList chan = (ChannelList) intent.getSerializableExtra("obj");
				// Falls back to the focused channel when the intent carries none.
				if(chan == null)
					chan = current;
				if(chan != null)
					return_channel(chan);
				break;
		}
	}

	/**
	 * current and position are updated even for a null channel. Each call cancels the pending
	 * schedule task and posts a new one 500 ms later, so scrolling through three channels within
	 * 500 ms loads only the last one's schedule.
	 */
	private void channel_focus(ChannelList channel, long id){
		current = channel;
		position = getPosition(id);

		if (current == null) return;

		if(runShowSchedule != null)
			showSchedule.removeCallbacks(runShowSchedule);

		runShowSchedule = () -> showSchedule(id);
		showSchedule.postDelayed(runShowSchedule, 500);

	}


	/**
	 * The list is reloaded only when the channel is not in the loaded category. If
	 * CategoryList.Search finds no category, mCatalogCurrent becomes null and the grid keeps its
	 * data.
	 */
	public void setCurrent(ChannelList current) {
		this.current = current;
		if(mCatalogCurrent== null || !mCatalogCurrent.existChannel(current.id) ){
			mCatalogCurrent = CategoryList.Search(current.id);
			if(mCatalogCurrent != null) showChannels(mCatalogCurrent.id);
		}

	}

	/**
	 * The focused row is chosen in this order: the playing channel if it is in the list, then the
	 * kept current if it is in the list, then the first channel. A missing grid or category ends
	 * in the caught NullPointerException.
	 */
	public void focusList() {
		title.setVisibility(View.VISIBLE);
		ChannelList current_channel = ChannelList.getCurrent();
		if(current_channel != null && getPosition(current_channel.getId()) != -1) current = current_channel;
		if(current == null || (getPosition(current.getId()) == -1 && channels != null && channels.length > 0)) current = channels[0];

		try {
			verticalGridSupportFragment.getVerticalGridView().setSelectedPosition( getPosition(current.getId()) );
			verticalGridSupportFragment.getVerticalGridView().requestFocus();
			action("hide_category", mCatalogCurrent.getId());
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Drops delayed calls whose channel is no longer the focused one.
	 */
	private void showSchedule(long id){

		if(current == null) return;
		if(current.getId() != id) return;

		action("show_schedule", current.id, current);
	}

	/**
	 * Key events stay blocked from the call until a result arrives. isStarting is cleared 500 ms
	 * after any result, so a retry from the pay or password dialog made within that time returns
	 * without effect.
	 */
	private void startPlayback(ChannelList mChannelsSelect) {

		if (mChannelsSelect == null) return;
		if (isStarting) return;
		isStarting = true;
		Log.i(TAG, "startPlayback?");

		WinTools.blockKeyEvents(true);
		WillPlay.set(true);

		mChannelsSelect.startPlayBack(true,
				action -> {
					switch (action) {
						case ok:
							// A live channel start clears the current schedule item and content,
							// records the category and closes the guide.
							ScheduleContent.setScheduleContentCurrent(null);
							Content.setCurrent(null);
							if(mCatalogCurrent != null ) GlobalVar.GlobalVars().setCategory(mCatalogCurrent.id);

							action("hide_epg", 0);
							break;
						case error:
							if (getActivity() != null) {
								// log that the channel failed to play
								Metrics.page("playback_channel_error", mChannelsSelect.getId());
								if (WinTools.CurrentActivity() != null)
								BaseDialog.alertError(mChannelsSelect.name, WinTools.getString(R.string.not_found),
										WinTools.getString(R.string.bt_close),
										new BaseDialog.ConfirmAction() {
											@Override
											public void onAccept () {
												Metrics.back("play_epg_channels");
											}
											@Override
											public void onCancel () {
												Metrics.back("play_epg_channels");
											}
									}).show();

								GlobalVar.GlobalVars().error(new Message(new Message.Error(getString(R.string.not_found))), 4);
							}
							break;

						case ad:
							// The channel is marked current before AdStarter plays it with
							// Stream.current and 0, and then the guide is closed.
							ChannelList.setCurrent(mChannelsSelect);
							AdStarter.instance(WinTools.getActivity()).play(mChannelsSelect, Stream.current, 0);
							action("hide_epg", 0);
							break;

						case access:
							WillPlay.set(false);
							// The pay dialog opens only when an activity exists and payAvailable
							// is set. On dismiss it restores the views and retries playback unless
							// the user cancelled.
							if(WinTools.getActivity() != null && PlaybackManagerFragment.payAvailable) {
								PayDialog payDialog = new PayDialog(WinTools.getActivity());
								payDialog.setChannelList(mChannelsSelect, 0);
								payDialog.setShowContent(true);
								payDialog.show();
								payDialog.setOnDismissListener(dialogInterface -> {
									action("all_property_visible", 1);
									action("focus_show", 1);

									if(!payDialog.isCancel())
										startPlayback(mChannelsSelect);
								});
							}
							break;
						case age:
							WillPlay.set(false);
							// The password dialog opens after 100 ms. Success records the access
							// time and retries, and cancel blocks key events for another 100 ms.
							new Handler().postDelayed(() -> PasswordDialog.parentControl(new PasswordDialog.ParentControl() {
								@Override
								public void success() {
									AgeTime.setAccessTime();
									startPlayback(mChannelsSelect);
								}

								@Override
								public void failed() {

								}

								@Override
								public void cancel() {
									WinTools.blockKeyEvents(true);
									new Handler().postDelayed(()-> WinTools.blockKeyEvents(false), 100);

								}
							}), 100);

							break;
					}
					// These last two steps run for every result, including ones with no case
					// above.
					new Handler().postDelayed(() -> isStarting = false, 500);
					WinTools.blockKeyEvents(false);
				});
	}

	public void showChannels( long category){
		showChannels(category, false);
	}

	/**
	 * The metrics page is set only when focusing, and only if it is not already current. The title
	 * is shown before the early returns for a missing adapter or an unknown category. current
	 * becomes the playing channel, which may be null or outside this category.
	 */
	public void showChannels( long category, boolean focusList){

		if (!Metrics.getCurrentPage().equals("play_epg_channels") && focusList)
			Metrics.page("play_epg_channels", category);

		if(focusList) title.setVisibility(View.VISIBLE);

		if (verticalGridSupportFragment.getAdapter() == null )
			return;

		CategoryList categoryFound = CategoryList.getCategory(category);

		if(categoryFound == null)
			return;

		mCatalogCurrent = categoryFound;

		title.setText(mCatalogCurrent.name);

		channels = mCatalogCurrent.getSortList();
		((DataObjectAdapter)verticalGridSupportFragment.getAdapter())
				.setData(channels);

		ChannelList current_channel = ChannelList.getCurrent();
		current = current_channel;

		mMainView.setVisibility(View.VISIBLE);

		if(focusList) {
			verticalGridSupportFragment.getVerticalGridView().requestFocus();
			Log.i(TAG, "showChannels:" + (current_channel == null ? "none" : current_channel.getId()) );
			// After 200 ms, a playing channel outside this category gives way to the first row and
			// the list scrolls to the top. Otherwise its row is selected and focusChannel keeps
			// retrying until the row takes focus.
			new Handler().postDelayed(()->{
				if(mCatalogCurrent== null || current_channel == null || !mCatalogCurrent.existChannel(current_channel.id) ) {

					if(channels.length > 0) current = channels[0];
					if(current != null) showSchedule(current.id);
					verticalGridSupportFragment.getVerticalGridView().scrollToPosition(0);

				} else {

					current = current_channel;
					showSchedule(current_channel.id);

					Log.i(TAG, "setSelectedPositionQuick:" + current_channel.getId() );
					int position = getPosition(current_channel.getId());
					verticalGridSupportFragment.getVerticalGridView().requestFocus();
					verticalGridSupportFragment.setSelectedPositionQuick(position);
					new Handler().postDelayed(() -> {
						Log.i(TAG, ">focusChannel:" + position );
						focusChannel( position, 0);
					}, 10);
				}
			}, 200);
		}
		else if (verticalGridSupportFragment != null) {
			// Without focus, only the grid position is set: the playing channel's row, or the top.
			if(current_channel != null && mCatalogCurrent.existChannel(current_channel.id) )
				verticalGridSupportFragment.setSelectedPositionQuick( getPosition(current_channel.getId()) );
			else
				verticalGridSupportFragment.getVerticalGridView().scrollToPosition(0);
		}
	}


	/**
	 * Retries every 100 ms while n runs from 0 to 100, which is 101 attempts over about 10 s. It
	 * stops once the view holder exists and either holds focus or accepts it.
	 */
	protected void focusChannel(int position, int n) {
		if( n > 100) return;
		RecyclerView.ViewHolder holder = verticalGridSupportFragment.getVerticalGridView().findViewHolderForAdapterPosition(position);
		// && binds tighter than ||: a retry happens when there is no holder, or when the row is
		// unfocused and refuses focus.
		if(holder == null || !holder.itemView.isFocused() && !holder.itemView.requestFocus()) {
			Log.i(TAG, "focusChannel:" + position + " n:" + n );

			new Handler().postDelayed(() -> focusChannel(position, n+1), 100);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only key-down events of left and right are consumed. Their key-up events and all other
		// keys go to the superclass.
		boolean isKey = false;

		if(event.getAction() == KeyEvent.ACTION_DOWN){
			Log.i(TAG, "keyCode:" + event.getKeyCode() );
			switch (event.getKeyCode()) {
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					isKey = true;
					if(current != null ){
						Log.i(TAG, "focus:" + current.getId() + " name: " + current.name );
						action("focus_schedule", current.getId());
					}
					break;

				case KeyEvent.KEYCODE_DPAD_LEFT:
					isKey = true;
					if(mCatalogCurrent!= null ){
						action("show_category", mCatalogCurrent.getId() );
						// Reloads the category's list without focusing it, as the guide returns to
						// the category column.
						showChannels(mCatalogCurrent.getId());
					}
					title.setVisibility(View.GONE);
					break;

				default:
					break;
			}
		}

		return isKey || super.dispatchKeyEvent(event);

	}

	/**
	 * Records the return for metrics, makes the channel current and selects its row in the focused
	 * grid.
	 */
	private void return_channel(ChannelList current) {
		if(mCatalogCurrent != null )
			Metrics.back("play_epg_channels", mCatalogCurrent.getId() );
		Log.i(TAG, "return_channel: " + current.name + " id:" + current.getId() );
		this.current = current;
		verticalGridSupportFragment.getVerticalGridView().requestFocus();
		verticalGridSupportFragment.getVerticalGridView().setSelectedPosition(getPosition(current.getId()));
	}
}
