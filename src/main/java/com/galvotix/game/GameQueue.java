/*
 * Runs game actions one at a time on a single worker thread. Callers append event objects to a
 * shared list, and the loop removes them from the front and calls the DominoGame method that
 * matches each event class. Delay events sleep the loop itself, so they hold back everything
 * queued after them. After each drain, the loop checks the current multiplayer turn against a
 * deadline, then waits 100 ms.
 */
package com.galvotix.game;

import com.zallevia.general.Logger;
import com.zallevia.mpclient.GameType;
import com.galvotix.core.util.ThreadHelper;
import com.galvotix.lib.DominoGameStatusPkg;

import java.util.Collection;
import java.util.Vector;

/**
 * Processes queued game events on its own thread and checks multiplayer turns
 * for timeouts.
 */
public class GameQueue extends Thread {
	private volatile boolean ended = false;
	/**
	 * Vector's methods are synchronized, so queue methods on other threads can add while run
	 * removes from the front.
	 */
	private final Vector pending = new Vector();
	private final DominoGame game;

	public GameQueue(DominoGame game) {
		this.game = game;
		setName("GameQueue " + this.game.getTag());
		// The thread starts inside the constructor, so events are processed as soon as the object
		// exists.
		start();
	}

	/**
	 * Only sets the flag. The loop finishes the event in hand, then exits on its next check and
	 * leaves the remaining events unprocessed.
	 */
	public void quit() {
		ended = true;
		Logger.info(game.getTag(), "GameQueue: end");
	}

	@Override
	public void run() {
		while (!ended) {

			while (pending.size() > 0 && !ended) {
				TimedEvent e = (TimedEvent) pending.remove(0);
				processEvent(e);
			}

			Player playerCurrent = game.getCurrentPlayer();

			if (game.gameType == GameType.MP && playerCurrent != null) {
				long exceedTime = -1;
				// Deadlines count from the turn start. The limit is 25 s when the game is closing
				// and the current player is controllable, otherwise 55 s if the game is timed; in
				// any other case it stays -1, which means no deadline.
				if (game.isClosing() && game.isCurrentControllable()) {
					exceedTime = game.getTurnStartTime() + 25 * 1000;
				} else if (game.isTimed()) {
					exceedTime = game.getTurnStartTime() + 25 * 1000 + 30 * 1000;
				}
				// check for turn exceed
				if (exceedTime >= 0 && exceedTime < System.currentTimeMillis()) {
					// This repeats on every pass while the deadline stays passed, so the game's
					// turn state must change for timeouts to stop being queued.
					queueTimeout(playerCurrent.playerId);
				}

			}
			ThreadHelper.sleep(100);
		}
	}

	/**
	 * Event types are tested one after another rather than as else-if. PlayEvent goes to
	 * makeMoveDraw, ScoreEvent to makeMoveBone, StartEvent to playerLeaveGame and EndEvent to
	 * nextTurn(true).
	 */
	private void processEvent(TimedEvent event) {
		if (event instanceof ValueEvent) {

			// Sleeping here, on the queue thread, is what makes a delay hold back the events
			// behind it.
			ThreadHelper.sleep(((ValueEvent) event).millis);

		} else {
			if (event instanceof ResetEvent) {
				game.restart();
			}
			if (event instanceof ShowEvent) {
				game.setCurrentPlayerById(((ShowEvent) event).code);
			}
			if (event instanceof PassEvent) {
				game.setFirstPlayerAfterDraw();
			}
			if (event instanceof StartEvent) {
				game.playerLeaveGame((StartEvent) event);
			}
			if (event instanceof PlayEvent) {
				game.makeMoveDraw((PlayEvent) event);
			}
			if (event instanceof ScoreEvent) {
				game.makeMoveBone((ScoreEvent) event);
			}
			if (event instanceof EndEvent) {
				game.nextTurn(true);
			}
			if (event instanceof TimeoutEvent) {

				game.turnTimeExceed(((TimeoutEvent) event).code);
			}
			if (event instanceof CountEvent) {
				game.setStatus(GameStatus.byInt(((CountEvent) event).status));
			}
			if (event instanceof StatusEvent) {
				game.applyGameStatus(((StatusEvent) event).status);
			}
			if (event instanceof CallbackEvent) {
				((CallbackEvent) event).callback.run();
			}
			// let bots act while the game is running
			if (game.getStatus() == GameStatus.RUNNING) {
				// This runs after every non-delay event, with the status read after the event, so
				// a reset or status change takes effect first.
				game.launchBot();
			}
		}
	}

	public void queueDraw(long playerId, boolean forced) {
		pending.add(new PlayEvent(playerId, forced));
	}

	public void queueDraw(long playerId, int pipsA, int pipsB,
			final boolean forced) {
		pending.add(new PlayEvent(playerId, pipsA, pipsB, forced));
	}

	public void queuePlacement(long playerId, int boneA, int boneB,
			int targetA, int targetB, int targetRot, boolean timed) {
		pending.add(new ScoreEvent(playerId, boneA, boneB, targetA, targetB,
				targetRot, timed));
	}

	public void queueBonePlacement(Player player, Bone bone,
			Placement placement) {
		queueBonePlacement(player, bone, placement, false);
	}

	public void queueBonePlacement(Player player, Bone bone,
			Placement placement, boolean timed) {
		Bone target = placement != null ? placement.bone : null;
		// A placement with no target bone sends -2 for both target pips.
		queuePlacement(player.playerId, bone.pipsA, bone.pipsB,
				target != null ? target.pipsA : -2,
				target != null ? target.pipsB : -2, placement.bendDirection
						.toInt(), timed);
	}

	public void queueDelay(long millis) {
		pending.add(new ValueEvent(millis));
	}

	/**
	 * The delay is queued first, so the reset runs msDelay later on the queue thread.
	 */
	public void queueNewRound(long msDelay) {
		queueDelay(msDelay);
		pending.add(new ResetEvent());
	}

	public void queueLeave(long playerId) {
		pending.add(new StartEvent(playerId));
	}

	public void queueCurrentPlayer(long playerId) {
		pending.add(new ShowEvent(playerId));
	}

	public void queuePass(long playerId) {
		pending.add(new EndEvent(playerId));
	}

	public void queueStatus(DominoGameStatusPkg status) {
		pending.add(new StatusEvent(status));
	}

	public void queueTimeout(long playerId) {
		pending.add(new TimeoutEvent(playerId));
	}

	/**
	 * Inserts the events ahead of everything pending, in the collection's order.
	 */
	public void queueFirst(Collection events) {
		pending.addAll(0, events);
	}
}
