/*
 * Keeps client-side chat state: the joined channels, up to 35 recent messages per channel, which
 * channels are private and the selected channel. Joins, leaves and private opens update that
 * state, notify every ChatListener and send a command array over the given ServerConnection.
 * Private chats opened locally get negative ids counting down from -1, and updateChannel later
 * swaps such an id for a new one everywhere it is stored. The lists are copy-on-write, so
 * listeners can be iterated while others are added.
 */
package com.zallevia.mpclient.chat;

import com.zallevia.mpclient.ChanJoinPkg;
import com.zallevia.mpclient.ChanUpdatePkg;
import com.zallevia.mpclient.MPConfig;
import com.zallevia.mpclient.callback.ServerConnection;
import com.zallevia.mpclient.log.MpLog;
import com.galvotix.a.cache.LongKeyedCache;

import java.util.concurrent.CopyOnWriteArrayList;

public class ChatHandler {
	private CopyOnWriteArrayList<ChatListener> listeners = new CopyOnWriteArrayList<>();
	
	private LongKeyedCache<CopyOnWriteArrayList<ChatMessage>> messagesByChannel = new LongKeyedCache<>();
	private CopyOnWriteArrayList<ChatChannel> channels = new CopyOnWriteArrayList<>();
	/**
	 * Maps the partner's player id passed to openPrivateChannel to the local negative channel id
	 * created for it.
	 */
	private LongKeyedCache<Long> privateChannelIds = new LongKeyedCache<>();
	/**
	 * Holds true only for private channel ids; an id with no entry counts as not private.
	 */
	private LongKeyedCache<Boolean> privateFlags = new LongKeyedCache<>();
	
	/**
	 * Pre-decremented, so the first private channel gets -1 and the next gets -2.
	 */
	private long nextPrivateId = 0;
	private long currentChannelId = 0;
	
	public synchronized void addMessage(ChatMessage msg) {
		CopyOnWriteArrayList<ChatMessage> msgs = messagesByChannel.get(msg.chanId);
		if (msgs == null) {
			msgs = new CopyOnWriteArrayList<>();
			messagesByChannel.put(msg.chanId, msgs);
		}
		msgs.add(msg);
		// keep only the latest messages per channel
		if (msgs.size() > 35) {
			// The 36th message raises the size to 36, so the oldest is dropped and 35 remain.
			msgs.remove(0);
		}
		for (ChatListener l : listeners) {
			l.onMessage(msg);
		}
	}
	
	public void joinChannel(ServerConnection con, long chanId, String description) {
		// Builds a non-private join package and passes it through addJoinedChannel.
		addJoinedChannel(con, new ChanJoinPkg(chanId, -1, description, false));
	}
	
	public void addJoinedChannel(ServerConnection con, ChanJoinPkg pkg) {
		// A channel already in the list is not added or announced again, but the join command is
		// still sent.
		if (!hasChannel(pkg.chanId)) {
			MpLog.logInfo("Chat: join chan " + pkg.chanId);
			ChatChannel ch = new ChatChannel(pkg.chanId, pkg.chanDescr);
			channels.add(ch);
			
			if (pkg.mPrivateChan) {
				privateFlags.put(pkg.chanId, true);
			}
			
			for (ChatListener l : listeners) {
				l.onChannelJoined(pkg);
			}
		}
		
		// Sent as the fields "ch" and "jc" followed by the channel id.
		con.send(new String[]{"ch", "jc", "" + pkg.chanId});
	}
	
	public void updateChannel(ChanUpdatePkg pkg) {
		ChatChannel ch = findChannel(pkg.chanIdOld);
		if (ch != null) {
			MpLog.logInfo("Chat: update chan id " + pkg.chanIdOld + " to " + pkg.descr + " " + pkg.chanIdNew);
			ch.setChanId(pkg.chanIdNew);
			ch.setDescr(pkg.descr);
			
			for (ChatListener l : listeners) {
				l.onChannelUpdated(pkg);
			}
		} else {
			MpLog.logError("Chat: update chan id " + pkg.chanIdOld + " but chan not exist");
		}
		
		// Any partner whose private channel had the old id now maps to the new one.
		for (Long tmpId : privateChannelIds.keys()) {
			long chanId = privateChannelIds.get(tmpId);
			if (chanId == pkg.chanIdOld) {
				privateChannelIds.put(tmpId, pkg.chanIdNew);
			}
		}
		
		// The private flag moves to the new id.
		if (privateFlags.remove(pkg.chanIdOld) != null) {
			privateFlags.put(pkg.chanIdNew, true);
		}
		
		// Keeps the renumbered channel selected without notifying listeners.
		if (currentChannelId == pkg.chanIdOld) {
			currentChannelId = pkg.chanIdNew;
		}
	}
	
	public synchronized void leaveChannel(ServerConnection con, long chanId) {
		ChatChannel ch = findChannel(chanId);
		if (ch != null) {
			// The index is taken before removal so that the neighbouring channel can be chosen.
			int idx = channels.indexOf(ch);
			channels.remove(ch);
			messagesByChannel.remove(ch.chanId);
			
			for (Long tmpId : privateChannelIds.keys()) {
				long privChanId = privateChannelIds.get(tmpId);
				if (chanId == privChanId) {
					privateChannelIds.remove(tmpId);
				}
			}
			
			// Selection moves to the channel before the removed one, or to the first channel:
			// leaving B from A,B,C selects A, and leaving A selects B. With no channels left, the
			// current id is not changed.
			if (channels.size() > 0) {
				ChatChannel newChan = channels.get(Math.max(idx - 1, 0));
				setCurrentChannel(true, newChan.chanId);
			}
			
			// The leave command is sent as one string with colon-joined fields.
			con.send(new String[]{"ch:lc:" + chanId});
			
			for (ChatListener l : listeners) {
				l.onChannelLeft(chanId);
			}
		}
	}
	
	/**
	 * Reuses the channel id already mapped for this player; otherwise it creates a local channel
	 * with a new negative id and description "...". Either way, listeners get a join and a
	 * private-opened event, the channel becomes current with notification, and a "msgn" command
	 * with the player id and channel id is sent.
	 */
	public synchronized void openPrivateChannel(ServerConnection con, long playerId) {
		final long newId;
		if (!privateChannelIds.contains(playerId)) {
			newId = --nextPrivateId;
			final ChatChannel ch = new ChatChannel(newId, "...");
			channels.add(ch);
			privateChannelIds.put(playerId, newId);
			privateFlags.put(newId, true);
		} else {
			newId = privateChannelIds.get(playerId);
			MpLog.logInfo("ChatHandler: use buffered id " + newId + " for privChannel");
		}
		
		ChanJoinPkg res = new ChanJoinPkg(newId, playerId, "...", true);
		
		for (ChatListener l : listeners) {
			l.onChannelJoined(res);
			l.onPrivateOpened();
		}
		
		setCurrentChannel(true, newId);
		
		con.send(new String[]{"ch", "msgn", "" + playerId, "" + newId, "test"});
	}
	
	public boolean isPrivateChannel(long chanId) {
		// An id with no flag counts as not private.
		return privateFlags.get(chanId) != null ?
				privateFlags.get(chanId) :
				false;
	}
	
	public boolean hasChannel(long chanId) {
		for (ChatChannel ch : channels) {
			if (ch.chanId == chanId) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Linear scan that returns the first channel with this id, or null.
	 */
	public ChatChannel findChannel(long chanId) {
		for (ChatChannel ch : channels) {
			if (ch.chanId == chanId) {
				return ch;
			}
		}
		return null;
	}
	
	/**
	 * Returns the live list, not a copy.
	 */
	public synchronized CopyOnWriteArrayList<ChatChannel> getChannels() {
		return channels;
	}
	
	/**
	 * Returns null for a channel that has no stored messages yet.
	 */
	public CopyOnWriteArrayList<ChatMessage> getMessages(long chanId) {
		return messagesByChannel.get(chanId);
	}
	
	public void joinLobby(ServerConnection con) {
		// The lobby is channel CHANNEL_STD, described as "Lobby".
		addJoinedChannel(con, new ChanJoinPkg(MPConfig.CHANNEL_STD, 0, "Lobby", false));
	}
	
	public void addListener(ChatListener l) {
		listeners.add(l);
	}

	public void removeListener(ChatListener l) {
		listeners.remove(l);
	}
	
	/**
	 * When notify is false, the id changes without any listener being told.
	 */
	public void setCurrentChannel(boolean notify, long currentChannelId) {
		this.currentChannelId = currentChannelId;
		if (notify) {
			for (ChatListener l : listeners) {
				l.onChannelSwitched(currentChannelId);
			}
		}
	}
	
	public long getCurrentChannel() {
		return currentChannelId;
	}
	
}
