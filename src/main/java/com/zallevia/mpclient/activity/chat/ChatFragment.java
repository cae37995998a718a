/*
 * Tabbed chat screen. bindViews wires up the input, buttons and list, joins the lobby channel,
 * opens a tab for each channel the ChatHandler already holds, and then registers as its listener.
 * The listener callbacks post runnables to the fragment's handler, so tab and list changes happen
 * on that handler's thread. openTab puts a tab in the bar only while the bar has fewer than three
 * children; later tabs go to hiddenTabs, which the dropdown menu lists. Closing a tab moves the
 * first hidden tab into the freed slot. The active tab decides whose history fills the list and
 * where sent messages go.
 */
package com.zallevia.mpclient.activity.chat;

import android.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zallevia.mpclient.ChanJoinPkg;
import com.zallevia.mpclient.ChanUpdatePkg;
import com.zallevia.mpclient.MPConfig;
import com.zallevia.mpclient.R;
import com.zallevia.mpclient.activity.ServerFragment;
import com.zallevia.mpclient.activity.lobby.PlayerItem;
import com.zallevia.mpclient.chat.ChatChannel;
import com.zallevia.mpclient.chat.ChatHandler;
import com.zallevia.mpclient.chat.ChatListener;
import com.zallevia.mpclient.chat.ChatMessage;
import com.zallevia.mpclient.list.EntryListAdapter;
import com.zallevia.mpclient.log.MpLog;
import com.galvotix.a.cache.LongKeyedCache;

import java.util.concurrent.CopyOnWriteArrayList;

public class ChatFragment extends ServerFragment implements View.OnTouchListener,
	AdapterView.OnItemLongClickListener, ChatListener{
	@Override
	protected int getLayoutId() {
		return R.layout.frag_chat;
	}
	
	private LinearLayout tabContainer;
	ImageView dropdownButton;
	private ImageView closeTabButton;
	private Button sendButton;
	private EditText messageInput;
	ChatHandler chatManager;
	ListView listView;
	EntryListAdapter adapter;
	/**
	 * Read by ChatMessageRunnable: while true, each message for the active channel scrolls the
	 * list to its last row.
	 */
	boolean autoScroll = true;
	
	/**
	 * Null until the first activation. While it is null, sendMessage and the close button do
	 * nothing.
	 */
	ChatTab activeTab = null;
	/**
	 * Visible tabs are kept in bar order and hiddenTabs holds the overflow. Copy-on-write lists
	 * let the loops below keep iterating while tabs are added or removed.
	 */
	CopyOnWriteArrayList tabs = new CopyOnWriteArrayList();
	CopyOnWriteArrayList hiddenTabs = new CopyOnWriteArrayList();
	
	// remembered channel names by id
	LongKeyedCache channelNames = new LongKeyedCache();
	
	@Override
	protected void onActivityReady() {
		
	}
	
	// from parent
	@Override
	protected void bindViews(View root) {
		chatManager = server.getChatStore();
		adapter = new ChatAdapter(this,getActivity(),handler);
		sendButton = (Button) root.findViewById(R.id.btn_send);
		sendButton.setOnClickListener(new SendClickListener(this));
		messageInput = (EditText) root.findViewById(R.id.edit_msg);
		messageInput.setOnKeyListener(new SendKeyListener(this));
		dropdownButton = (ImageView) root.findViewById(R.id.img_chat_dropdown);
		dropdownButton.setOnTouchListener(this);
		closeTabButton = (ImageView) root.findViewById(R.id.img_chat_tab_close);
		closeTabButton.setOnTouchListener(this);
		tabContainer = (LinearLayout) root.findViewById(R.id.lay_chat_tabs);
		listView = (ListView) root.findViewById(R.id.list);
		listView.setAdapter(adapter);
		listView.setOnItemLongClickListener(this);
		
		// The lobby join, the tab restore and the listener registration all happen under the chat
		// handler's lock. Other code that synchronizes on that object therefore cannot change the
		// channels between the snapshot and the registration.
		synchronized(chatManager){
			// join default chan
			chatManager.joinLobby(server);
			// load existing channels
			restoreTabs();
			
			// start listening
			chatManager.addListener(this);
		}
	}
	
	@Override
	protected void onServerDestroy() {
		chatManager.removeListener(this);
	}
	
	// show existing channels
	private synchronized void restoreTabs(){
		for(ChatChannel chan: (CopyOnWriteArrayList<ChatChannel>) chatManager.getChannels()){
			ChatTab t = openTab(chan.chanId, chan.descr);
			// A closed channel still gets a tab, which is flagged with a notification.
			if(chan.isClosed())
				t.showNotify();
		}
		// When the stored current channel is 0L, the first visible tab is activated instead. If
		// there are no tabs at all, that only logs an error.
		if(chatManager.getCurrentChannel() != 0L)
			activateChannel(chatManager.getCurrentChannel());
		else
			activateTabAt(0);
	}
	
	// make a new tab
	final synchronized ChatTab openTab(long id, String name){
		ChatTab tab = new ChatTab(activity,id,name);
		tab.getView().setOnTouchListener(this);
		// Example: with three tabs already in the bar, a fourth goes to hiddenTabs, is flagged,
		// and a layout refresh is posted.
		if(tabContainer.getChildCount() < 3){
			tabContainer.addView(tab.getView());
			tabs.add(tab);
		}else{
			hiddenTabs.add(tab);
			tab.showNotify(); // needs alert
			refreshTabLayout();
		}
		
		// remember name
		channelNames.put(id, name);
		
		return tab;
	}
	
	private synchronized void activateTabAt(int p){
		if(p>=0 && p < tabs.size()){
			ChatTab tab = (ChatTab) tabs.get(p);
			if(tab != null)
				activateTab(tab);
			else
				MpLog.logError("ChatFrag: tried activate null tab");
		}else{
			MpLog.logError("ChatFrag: tried activate index out of bounds");
		}
	}
	
	// activate chan
	final synchronized void activateChannel(long id){
		// Hidden tabs are searched first, and a hidden tab stays hidden when activated. An id that
		// matches no tab is ignored without logging.
		for(Object o: hiddenTabs){
			ChatTab t = (ChatTab) o;
			if(t.getId() == id){
				activateTab(t);
				return;
			}
		}
		
		for(Object o: tabs){
			ChatTab t = (ChatTab) o;
			if(t.getId() == id){
				activateTab(t);
				return;
			}
		}
	}
	
	private synchronized void activateTab(ChatTab tab){
		// Activating the tab that is already active does nothing, so its history is not reloaded.
		if(activeTab != tab){
			for(ChatTab t: (CopyOnWriteArrayList<ChatTab>) tabs)
				if(t != tab)
					t.showPressed();
			for(ChatTab t: (CopyOnWriteArrayList<ChatTab>) hiddenTabs)
				if(t != tab)
					t.showPressed();
			
			// Every activation starts a new LoadMessagesTask for the tab's channel.
			loadHistory(tab.getId());
			tab.clearNotify();
			
			activeTab = tab;
			chatManager.setCurrentChannel(false,tab.getId());
			
			MpLog.logInfo("ChatAct: tab "+tab.getName()+" active chan ("
					+tab.getId()+")");
		}
	}
	
	// insert msgs from old chan
	private void loadHistory(long id){
		new LoadMessagesTask(this,id).execute();
	}
	
	// move a tab to another channel id and name
	final synchronized void updateTab(long oldId, long newId, String name){
		// Only the id and name change; the tab keeps its place, visible or hidden. The old id's
		// name stays in channelNames.
		ChatTab tab = findTab(oldId);
		// update existing
		if(tab != null){
			MpLog.logInfo("ChatAct: update tab "+tab.getName()
					+" to: id "+tab.getId()+" "+tab.getName());
			tab.setId(newId);
			tab.setName(name);
			
			// remember name
			channelNames.put(newId, name);
		}else{
			MpLog.logError("ChatAct: update tab id "+oldId+" not found");
		}
	}
	
	// close an existing chan
	synchronized void closeTab(ChatTab tab){
		MpLog.logInfo("ChatAct: close tab "+tab.getId());
		// The tab is removed from both lists because the caller may pass either kind. removeView
		// has no effect on a hidden tab's view, since it was never added to the bar.
		tabs.remove(tab);
		hiddenTabs.remove(tab);
		tabContainer.removeView(tab.getView());
		
		// tell server
		chatManager.leaveChannel(server,tab.getId());
		
		// move a hidden tab into the free slot
		if(tabs.size() < 3
				&& hiddenTabs.size() > 0){
			ChatTab hidden = (ChatTab) hiddenTabs.get(0);
			tabs.add(hidden);
			hiddenTabs.remove(hidden);
			tabContainer.addView(hidden.getView());
		}
		
		refreshTabs();
	}
	
	private synchronized void showHiddenTabsMenu(){
		int count = hiddenTabs.size();
		if(count > 0){
			// ids shares indexes with items, so ChannelPickListener receives the channel id for
			// each menu position.
			CharSequence[] items = new CharSequence[count];
			long[] ids = new long[count];
			for(int j=0;j<items.length;j++){
				ChatTab tab = (ChatTab) hiddenTabs.get(j);
				items[j] = tab.getName();
				ids[j] = tab.getId();
				if(tab.isNotifying())
					items[j] = items[j]+" (!)"; // mark tabs with news
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setItems(items,new ChannelPickListener(this,ids));
			builder.create().show();
		}
	} 
	
	/**
	 * Visible tabs are searched before hidden ones and the first match wins; the result is null
	 * when nothing matches.
	 */
	final synchronized ChatTab findTab(long id){
		for(Object o: tabs){
			ChatTab t = (ChatTab) o;
			if(t.getId() == id) return t;
		}
		
		for(Object o: hiddenTabs){
			ChatTab t = (ChatTab) o;
			if(t.getId() == id) return t;
		}
		
		return null;
	}
	
	// send current msg
	final void sendMessage(){
		// Without an active tab the method returns, leaving the typed text in place.
		if(server != null && activeTab != null){
			String msg = messageInput.getText().toString();
			// Newlines are stripped out. A message that is empty afterwards is not sent, but the
			// input is still cleared.
			msg = msg.replaceAll("\n","");
			if(msg.length() > 0)
				server.sendChat(activeTab.getId(),msg);
			messageInput.setText("");
			MpLog.logInfo("Chat: send \""+msg+"\"");
		}
	}
	
	final void refreshTabLayout(){
		handler.post(new NotifyIconRunnable(this));
	}
	
	private void refreshTabs(){
		handler.post(new DropdownIconRunnable(this));
	}
	
	
	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int pos, long id) {
		// A long press on a message opens the player menu for its sender. Returning false leaves
		// the event unconsumed.
		ChatMessage msg = (ChatMessage)adapter.getEntry(pos);
		if(msg != null)
			PlayerItem.showMenu(activity, view, server,
					msg.senderName, msg.senderId, PlayerItem.PlayerLongclickItem.ITEMS_LOBBY);
		return false;
	}

	// listen for press buttons
	@Override
	public synchronized boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_DOWN is handled, and it is consumed; other actions return false. Only
		// visible tabs are matched here, since hidden ones are picked from the dropdown menu.
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			for(Object o: tabs){
				ChatTab tab = (ChatTab) o;
				if(v == tab.getView())
					activateTab(tab);
			}
			
			// show tab menu
			if(v == dropdownButton){
				showHiddenTabsMenu();
				refreshTabs();
			}
			
			// leave chan
			if(v == closeTabButton)
				if(activeTab != null)
					if(activeTab.getId() != MPConfig.CHANNEL_STD) // the lobby channel is never left
						chatManager.leaveChannel(server,activeTab.getId());
			return true;
		}
		
		return false;
	}
	
	// chan joined
	@Override
	public void onChannelJoined(ChanJoinPkg pkg) {
		// Each callback posts its work to the handler created in onAttach, so tab and list changes
		// run on that handler's thread.
		handler.post(new ChannelJoinRunnable(this,pkg));
	}
	
	// rename chan
	@Override
	public synchronized void onChannelUpdated(ChanUpdatePkg pkg) {
		handler.post(new ChannelUpdateRunnable(this,pkg));
	}

	// leave chan
	@Override
	public synchronized void onChannelLeft(long id) {
		handler.post(new ChannelLeaveRunnable(this,id));
	}

	// recv msg
	@Override
	public synchronized void onMessage(ChatMessage msg) {
		handler.post(new ChatMessageRunnable(this,msg));
	}

	@Override
	public void onPrivateOpened() {
		
	}

	// switch chan
	@Override
	public void onChannelSwitched(long chan) {
		// A channel switch reported by the chat handler reselects the matching tab through
		// TabSelectRunnable.
		handler.post(new TabSelectRunnable(this,chan));
	}
}
