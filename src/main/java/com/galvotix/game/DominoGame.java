/*
 * Runs one dominoes game: the players' hands, the draw pile, the bone trees on the board, the
 * scores and the turn order. Subclasses supply the rule-specific parts: tree creation, board
 * directions, draw permission and round scoring. Moves arrive as events on the GameQueue thread,
 * which calls resetGame, makeMoveDraw, makeMoveBone and playerLeaveGame; these throw if called
 * from any other thread. After each move the hand visibility flags are recomputed, listeners are
 * told, endRoundCheck decides whether the round is over, and nextTurn hands the turn to the next
 * player who can still act. getStatusPkg serializes this state, and applyGameStatus overwrites the
 * local state from such a package.
 */
package com.galvotix.game;

import com.zallevia.general.Logger;
import com.zallevia.mpclient.GameType;
import com.galvotix.a.socket.JsonSocketHandler;
import com.galvotix.game.ai.BotLevel;
import com.galvotix.lib.DominoGameStatusPkg;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class DominoGame
{
	final public GameType gameType;
	final public DominoType dominoType;
	final private Player[] players;
	final private Player localPlayer;
	/**
	 * One hand list per player, with the same index as in players; getBones finds the index by
	 * comparing player identity.
	 */
	private CopyOnWriteArrayList[] handBones;
	final private int scoreLimit;
	/**
	 * One pair of floats per player, all zeroed by the constructor and replaced wholesale by
	 * setPositions.
	 */
	private float[][] positions;

	private String tag = "game_tag";
	private Player lastWinner;
	private Player currentPlayer;  // current player
	private Player firstPlayer;    // first player in this game
	/**
	 * Set by endRound to the player with the fewest pips. While non-null it decides who opens the
	 * next round, and in Muggins it unlocks every bone for the opening move.
	 */
	private Player roundStarter;   // winner of the previous round
	/**
	 * A counter kept apart from availBones: resetGame sets it to 28, each draw lowers it by one
	 * and applyGameStatus overwrites it. mayMove and makeMoveDraw test this counter, not the list
	 * size.
	 */
	private int bonesAvailable;    // how many bones are available for drawing
	private GameStatus status = GameStatus.LOADING;
	private boolean started = false;
	private int turnCount = 0;
	/**
	 * Timestamp in milliseconds at which the current turn began. setElapsedSeconds moves it into
	 * the past, and it stays -1 until the first reset.
	 */
	private long turnStartTime = -1;
	/**
	 * The canonical instances created by resetGame. getBone returns these, so one Bone object is
	 * shared by hands, trees, placements and availBones.
	 */
	private Bone[] allBones = {};
	/**
	 * Indexed by Dir.toInt() when filled through addBoneTree. A null entry means there is no tree
	 * in that direction.
	 */
	protected BoneTree[] boneTrees = new BoneTree[4];  // currently played bone trees
	private CopyOnWriteArrayList<Bone> availBones = new CopyOnWriteArrayList<Bone>();  // avail bones
	private ArrayList moveHistory = new ArrayList();
	/**
	 * When true: getFirstBone may be called off the queue thread, every draw restarts the turn
	 * timer, and a player leaving forces an end-of-round check.
	 */
	private boolean timed = false;
	/**
	 * Set by close(). Once set, nextTurn clears the current player instead of advancing,
	 * endRoundCheck only runs when forced, no new round or draw is queued, and playerHasBone
	 * accepts any bone from players who are not controllable.
	 */
	private boolean closing = false;
	private boolean paused = false;
	private Random random = new Random();

	private GameQueue queue;
	private CopyOnWriteArrayList<BoneTreeListener> listeners = new CopyOnWriteArrayList<BoneTreeListener>();
	private PlayerListener turnTimeListener = null;
	private ScoreListener scoreListener = null;

	private int botLevel = BotLevel.HARD.toInt();
	final private static Random sharedRandom = new Random();

	/**
	 * Keeps the given arrays by reference and creates one empty hand per player. Sets every
	 * player's total points to zero and creates the GameQueue bound to this game.
	 */
	public DominoGame(GameType gameType, DominoType dominoType,
										Player[] players, Player localPlayer, int scoreLimit)
	{
		this.gameType = gameType;
		this.dominoType = dominoType;
		this.players = players;
		this.localPlayer = localPlayer;
		this.handBones = new CopyOnWriteArrayList[this.players.length];
		this.scoreLimit = scoreLimit;
		this.status = GameStatus.LOADING;
		this.positions = new float[this.players.length][2];
		this.queue = new GameQueue(this);
		this.tag = gameType + " " + dominoType;

		for(int i = 0; i < this.players.length; ++i){
			this.handBones[i] = new CopyOnWriteArrayList();
			this.players[i].setPoints(0);
			this.positions[i][0] = 0;
			this.positions[i][1] = 0;
		}

		Logger.info(tag, "new " + this.gameType + " " + this.dominoType);
	}

	// ---------------
	// -- lifecycle --
	// ---------------

	public final void start(long timeStamp)
	{
		// Only the first call queues a round; started is never cleared, so later calls do nothing.
		if(!started){
			started = true;
			Logger.info(tag, "Game: start game...");
			queue.queueNewRound(timeStamp);
		}
	}

	public synchronized void restart(){
		// A closing game is reset without dealing new hands.
		resetGame(!this.closing);
	}

	/**
	 * Rebuilds all 28 bones and empties the board and the hands. Instead of dealing directly, it
	 * queues the dealing events and the switch to RUNNING.
	 */
	public synchronized void resetGame(boolean shuffleAndDistribute)
	{
		// only allow this from the queue thread!
		if(!(Thread.currentThread() instanceof GameQueue)){
			throw new RuntimeException(getTag() + " resetGame() accessed from wrong thread");
		}

		Logger.info(tag, "Game: reset, draw: " + shuffleAndDistribute);

		// safety first
		// must not be called while running (spectators excepted)
		if(gameType != GameType.SPECTATE && getStatus() == GameStatus.RUNNING){
			throw new RuntimeException("Game: (" + tag + ") reset while RUNNING, this MUST NOT happen");
		}

		// reset some stuff
		setCurrentPlayer(null);  // also resets timer
		bonesAvailable = 0;
		resetBones();
		availBones.clear();

		// intialize all bones
		ArrayList<Bone> tmpBones = new ArrayList<Bone>();
		Bone b;
		// Creates each unordered pair once, with p2 <= p1. That gives 7+6+5+4+3+2+1 = 28 bones
		// from 0-0 to 6-6, so bonesAvailable ends at 28.
		for(int p1 = 0; p1 <= 6; ++p1){
			for(int p2 = 0; p2 <= p1; ++p2){
				b = new Bone(p1, p2);
				availBones.add(b);
				tmpBones.add(b);
				++bonesAvailable;
			}
		}
		allBones = tmpBones.toArray(new Bone[tmpBones.toArray().length]);
		// reset bones on player hands
		for(int i = 0; i < players.length; ++i){
			players[i].setRoundPoints(0);
			// Only the round points and the hands are cleared; the total points carried over from
			// earlier rounds stay.
			handBones[i].clear();
		}

		// draw bones
		ArrayList q = new ArrayList();
		// Queues drawCount passes over the players, each pass adding a 230 ms ValueEvent and a
		// PlayEvent flagged true per player. With 2 players that is 7 per player (14 events of
		// each kind); any other count gets 5 per player.
		if(shuffleAndDistribute){
			int drawCount = 5;
			switch(players.length){
				case 2: drawCount = 7; break;
			}
			for(int howMany = 0; howMany < drawCount; howMany++){
				for(Player p : players){
					q.add(new ValueEvent(230L));
					q.add(new PlayEvent(p.playerId, true));
				}
			}
		}

		// The RUNNING CountEvent follows the deal events in the same batch. A PassEvent is added
		// only when dealing took place.
		q.add(new CountEvent(GameStatus.RUNNING.toInt()));
		if(shuffleAndDistribute){
			q.add(new PassEvent());
		}
		queue.queueFirst(q);
	}

	/**
	 * Picks the previous round's winner or, failing that, the holder of the best bone by
	 * isBetterThan. It then queues a 230 ms wait and a ShowEvent for that player.
	 */
	public void setFirstPlayerAfterDraw()
	{
		// what MUST happen for all games:
		// -> determine first player
		//    -> previous round winner or highest bone

		Player playerFirst = null;
		ArrayList q = new ArrayList();

		if(roundStarter != null){
			playerFirst = roundStarter;
		}
		else {
			Bone highestBoneGlobal = null;

			for (Player p : getPlayers()) {
				Bone highestBoneLocal = getHighestBone(p);
				if (highestBoneLocal == null) {
					Logger.error(getTag(), "Game: setFirstPlayerAfterDraw() boneHighest null for " + p);
				} else if(highestBoneLocal.isBetterThan(highestBoneGlobal))
				{
					highestBoneGlobal = highestBoneLocal;
					playerFirst = p;
				}
			}
			Logger.info(getTag(), "Game: first player " + playerFirst + ", highest bone " + highestBoneGlobal);
		}

		 q.add(new ValueEvent(230L));
		 q.add(new ShowEvent(playerFirst.playerId));
		 queue.queueFirst(q);
	}

    /**
     * Rule-specific test of whether the player may draw right now. mayMove uses it, and unforced
     * draws must pass it.
     */
    public abstract boolean canDraw(Player player);

	public void stopQueue()
	{
		queue.quit();
	}

	/**
	 * Make a move where the player draws a bone from the offer.
	 * @param move origin PlayEvent
	 * @return false on failure
	 */
	public synchronized boolean makeMoveDraw(PlayEvent move)
	{
		// only allow this from the queue thread!
		if(!(Thread.currentThread() instanceof GameQueue)){
			throw new RuntimeException(getTag() + " makeMoveDraw() accessed from wrong thread");
		}

		// The move's pips choose the bone: -2/-2 gives null, so a random bone is drawn; -1/-1
		// gives a new placeholder bone that is not in availBones; real pips give the canonical
		// instance.
		Bone bone = getBone(move.pipsA, move.pipsB);
		// sanity checks
		Player onTurn = getPlayerById(move.code);
		if(onTurn == null){
			Logger.error(getTag(), "Game: makeMoveDraw, player " + move.code + " not found");
			return false;
		}
		else if(bonesAvailable <= 0){
			Logger.error(getTag(), "Game: makeMoveDraw, " + onTurn.playerName +
			         " could not draw bone, avail list size " + availBones.size());
			return false;
		}
		// only check this if the move wasn't forced by the game
		if(!move.forced){
			if(!canDraw(onTurn)){
				Logger.error(getTag(), "Game: makeMoveDraw, " + onTurn.playerName + " draw not allowed");
				return false;
			}
			else if(!isCurrentPlayer(onTurn)){
				Logger.error(getTag(), "Game: makeMoveDraw, " + onTurn.playerName + " not curr player");
				return false;
			}
		}
        // draw the bone
        if (bone == null) {
            bone = availBones.get(sharedRandom.nextInt(availBones.size()));
            // During a forced draw, a random double is drawn again once if the hand already holds
            // two or more doubles. For example, holding 3-3 and 5-5 and drawing 6-6 triggers one
            // more pick, which may itself be a double.
            if (bone.isDouble() && move.forced) {
                int maxDev = 2;
                short countDev = 0;
                for (Bone b : getBones(onTurn)) {
                    countDev += (b.isDouble()) ? 1 : 0;
                }
                if (countDev >= maxDev) {
                    bone = availBones.get(sharedRandom.nextInt(availBones.size()));
                }
            }
            availBones.remove(bone);
        }
        else if(!availBones.remove(bone)){
            Logger.info(getTag(), "Game: bone " + bone +
                        " was not avail for draw, maybe is dummy bone (MP)?");
        }
        Logger.info(getTag(), "Game: " + onTurn + " draw bone " + bone);
        getBones(onTurn).add(bone);

		// Decremented even when nothing was removed from availBones.
		bonesAvailable--;

			// Only the drawer's flags need recomputing, since the board did not change.
			updateBoneStates(onTurn);

		// While closing, a turn with 12 or fewer seconds left is set back to 12 elapsed seconds.
		// For example, 5 seconds left becomes 25 - 12 = 13.
		if(closing && getTurnSecondsLeft() <= 12){
			// set the turn timer back to 12 seconds elapsed if it ran lower
			setElapsedSeconds(12);
		}
		else if(timed){
			resetTimer();
		}

		for(BoneTreeListener l: listeners){
			l.onBoneDrawn(onTurn, bone, move.forced);
		}

		// Bots are informed and turn logic runs only while RUNNING. Otherwise only the hand, the
		// counter and the listeners change.
		if(getStatus() == GameStatus.RUNNING){
			// let the other bots know about the drawn bone
			for(Player p : players){
				if(onTurn != p && p.hasStrategy()){
					p.getStrategy().onBoneDrawn(this, p, bone);
				}
			}
			// If the round goes on but the drawer still has no playable bone and cannot draw, the
			// turn passes with a pass notification.
			if(!endRoundCheck(false) && !mayMove(onTurn)){
				nextTurn(true);
			}
		}

		 moveHistory.add(move);

		return true;
	}

	/**
	 * Places a bone from the player's hand onto the board at the placement that matches the target
	 * bone and direction. It then updates the hands, notifies listeners and advances the turn or
	 * ends the round.
	 */
	public synchronized boolean makeMoveBone(ScoreEvent event)
	{
		// only allow this from the queue thread!
		if(!(Thread.currentThread() instanceof GameQueue)){
			throw new RuntimeException(tag + " makeMoveBone() accessed from wrong thread");
		}

		Player p = getPlayerById(event.code);
		Dir d = Dir.byInt(event.targetRot);
		Bone bMove = getBone(event.boneA, event.boneB);
		// On the first move the target is null, which matches the null bone of the single
		// first-move placement.
		Bone bAddTo = isFirstMove() ? null : getBone(event.targetA, event.targetB);

		// sanity checks
		if(p == null){
			Logger.error(tag, "Game: makeMoveBone, player " + event.code + " not found");
			return false;
		}
		else if(bMove == null){
			Logger.error(tag, "makeMoveBone, boneAdd not found");
			return false;
		}
		else if(!playerHasBone(p, bMove)){
			Logger.error(tag, "makeMoveBone, bone " + bMove + " not found in hand of " + p);
			Logger.error(tag, "GSP: " + JsonSocketHandler.encode(getStatusPkg()));
			return false;
		}

		// find BonePos
		Placement pos = null;
		// Empty when bMove is not visible, so a bone not flagged playable can never be placed.
		Placement[] ps = getBonePositions(bMove);
		for(Placement p0: ps){
			// Of the matching placements the loop keeps the one in the requested direction, such as
			// a side of the root that several trees share, else the last.
			if(p0.bone == bAddTo && (!isFirstMove() || p0.bendDirection == d)
					&& (pos == null || pos.bendDirection != d)){
				pos = p0;
			}
		}
		if(pos == null){
			Logger.error(tag, "makeMoveBone by " + p
					+ ", no BonePos for " + bMove + " adding to " + bAddTo
					+ ", first: " + isFirstMove() + ", avail: " + bMove.isVisible()
					+ ", posAvail size " + ps.length);
			Logger.error(tag, "GSP: " + JsonSocketHandler.encode(getStatusPkg()));
			return false;
		}

		// only check this if the move wasn't forced by the game
		if(!event.timed && !isCurrentPlayer(p)){
			Logger.error(getTag(), "makeMoveBone, " + p + " not curr player");
			return false;
		}
		if(!playerHasBone(p, bMove)){
			Logger.error(getTag(), "makeMoveBone, " + p + " does not have bone " + bMove);
			return false;
		}


		// add bone on the board
		if(!putBone(pos, bMove)){
			Logger.error(getTag(), "Game: makeMoveBone, bone could not get added");
			return false;
		}

		// bone was added, remove from p cards
		CopyOnWriteArrayList<Bone> pBones = getBones(p);
			// A missing bone is possible when playerHasBone passed without checking (closing,
			// player not controllable) or the hand holds -1/-1 placeholders. In that case the
			// first bone in the hand is removed so the hand size still shrinks.
			if(!pBones.remove(bMove)){

				// the hand may hold a dummy bone instead of the real one
				if(!pBones.isEmpty()){
					Bone bone = pBones.remove(0);
					Logger.info(getTag(), "makeMoveBone, remove dummy bone " + bone + " from " + p);
				}
				// this is bad: bone was added to board, but not removed
				else{
					Logger.error(getTag(), "makeMoveBone, could not remove dummy bone from " + p);
				}
			}

		// Runs after the board and the hand are updated but before endRoundCheck, so any score
		// change it makes is seen by the score-limit test.
		onBonePlaced(p, bMove);
		// Every hand is recomputed because the open ends changed.
		for(Player p0 : players){
			updateBoneStates(p0);
		}

		for(BoneTreeListener l: listeners){
			l.onBonePlayed(p, event);
		}

		// The mover placed a bone, so the turn moves on without a pass notification for them.
		if(!endRoundCheck(false)){
			nextTurn(false);
		}


		moveHistory.add(event);

		return true;
	}

	/**
	 * On the first move the bone is placed at the origin facing RIGHT, and one tree is created for
	 * each direction in getDirections, all sharing that bone as root. Otherwise the bone is added
	 * to the tree that holds pos.bone.
	 */
	protected boolean putBone(Placement pos, Bone bMove)
	{
		// only allow this from the queue thread!
		if(!(Thread.currentThread() instanceof GameQueue)){
			throw new RuntimeException(getTag() + " putBone() accessed from wrong thread");
		}

		// first move?
		if(isFirstMove()){
			Dir first = Dir.RIGHT;
			bMove.attachTo(null, first);
			bMove.setPosition(0, 0, BoneTree.getRotation(bMove, first));
			for(Dir d: getDirections()){
				// addBoneTree throws if two directions map to the same index, so getDirections
				// must not repeat one.
				addBoneTree(createBoneTree(bMove, d));
			}
			Logger.info(getTag(), "first bone " + bMove + " by " + getCurrentPlayer());
		}
		else{
			BoneTree btree = getBoneTreeWithBone(pos);
			if(btree != null){
				if(btree.addBone(bMove)){
					Logger.info(getTag(), "bone " + bMove + " added to " + pos.bone + " by "
					         + getCurrentPlayer() + " (tree " + btree.getDir() + ", new end "
					         + btree.getOpenPips() + ", deg " + bMove.getLayer() + ")");
				}
				else{
					Logger.error(getTag(), "error adding bone " + bMove + " to tree " + btree.getDir());
					return false;
				}
			}
			else {
				Logger.error(getTag(), "no tree found for " + bMove + ": " + pos.bendDirection + " add error");
				return false;
			}
		}
		return true;
	}


	public synchronized void playerLeaveGame(StartEvent event)
	{
		// only allow this from the queue thread!
		if(!(Thread.currentThread() instanceof GameQueue)){
			throw new RuntimeException(getTag() + " playerLeaveGame() accessed from wrong thread");
		}

		Player p = getPlayerById(event.code);

		if(p != null){
			// disqualify player
			p.setFinished();
			Logger.info(getTag(), "Game: " + p + " left game");
			// notify
			if(getCurrentPlayer() == p){
				nextTurn(true);
			}

			for(BoneTreeListener l: listeners){
				l.onPlayerLeft(p);
			}

			 moveHistory.add(event);

			// This check comes after the listeners and history were updated, so those changes
			// remain even when it throws.
			if(getStatus() == GameStatus.ENDED || getStatus() == GameStatus.ROUND_ENDED){
				throw new RuntimeException("Game: (" + getTag() + "), playerLeaveGame() called while status " + getStatus());
			}
			else if(timed && getStatus() == GameStatus.RUNNING){
				endRoundCheck(true);
			}
		}
		else{
			Logger.error(getTag(), "Game: player " + event.code + " left, but not found");
		}
	}

	/**
	 * getPlayerById throws for an unknown id. For the current player the listener is always
	 * notified, but the turn only advances while closing.
	 */
	public synchronized void turnTimeExceed(long playerId)
	{
		Player p = getPlayerById(playerId);
		if(isCurrentPlayer(p)){
			Logger.info(tag, "Game: turn time exceed " + p + ", nr " + p.getWins());
			if(turnTimeListener != null){
				turnTimeListener.onTurnTimeExceeded(p);
			}
			// while closing, end this turn
			if(closing){
				nextTurn(true);
			}
		}
		else{
			Logger.info(tag, "Game: " + p + " turnTimeExceed, but not current player");
		}
	}

	/**
	 * Starting after the current player, tries at most players.length candidates. Each candidate
	 * gets incrementMoves and raises turnCount, and each skipped one is reported as passed to
	 * listeners and to the other bots. If nobody may move, the current player stays unchanged.
	 * Example: with A, B, C and A on turn, if B cannot move but C can, B is passed and C becomes
	 * current, and turnCount rises by 2.
	 */
	public void nextTurn(boolean notify)
	{
		Player p = getCurrentPlayer();
		if(notify && p != null){
			// only pass / disqualify for existing current player
			notifyPassed(p);
		}

		// no player change while closing
		if(!closing){
			for(int idx = 0; idx < players.length; ++idx){
				p = getNextPlayer(p);
				p.incrementMoves();
				++turnCount;
				if(mayMove(p)){
					setCurrentPlayer(p);
					break;
				}
				else{
					Logger.info(tag, "Game: " + p.playerName + " passed " + (p.isFinished() ? " (left game)" : ""));
					notifyPassed(p);
					for(Player p0: players){
						if(p != p0 && p0.hasStrategy()){
							p0.getStrategy().onPlayerPassed(this, p);
						}
					}
				}
			}
		}
		else{
			setCurrentPlayer(null);
		}
	}

	private void notifyPassed(Player p)
	{
		for(BoneTreeListener l: listeners){
			l.onPassed(p);
		}

		 // Each pass is recorded in the move history as an EndEvent.
		 moveHistory.add(new EndEvent(p.playerId));
	}


	/**
	 * Checks if player has no more bones or the game was blocked.
	 * @return true if the round was ended
	 */
	private boolean endRoundCheck(boolean blockedByPlayer)
	{
		if(closing && !blockedByPlayer){
			return false;
		}
		if(blockedByPlayer){
			Logger.info(getTag(), "Game: force endRoundCheck");
		}
		// opponent left game
		int i = 0;
		for(Player p: players){
			if(!p.isFinished()){
				i++;
			}
		}
		// With one or no unfinished player left, the round ends as players left, and the method
		// returns true below.
		if(i <= 1){
			Logger.info(tag, "Game: endRoundCheck, too few players remain");
			endRound(2);  // players left
		}
		// someone reached score limit
		else{
			for(Player p: players){
				if(p.getPoints() >= scoreLimit){
					Logger.info(tag, "Game: endRoundCheck, " + p
					         + " reached score limit " + scoreLimit + ", end");
					endRound(3);  // score limit
					return true;
				}
			}
			// player emptied hand
			for(Player p: players){
				if(getBones(p).isEmpty()){
					Logger.info(tag, "Game: endRoundCheck, " + p + " empty hand");
					endRound(0);  // empty hand
					return true;
				}
			}
			// blocked and can't draw?
			boolean blocked = true;
			for(Player p: players){
				if(mayMove(p)){
					blocked = false;
					break;
				}
			}
			if(blocked){
				Logger.info(tag, "Game: endRoundCheck -> blocked, end");
				endRound(1);  // blocked
				return true;
			}
			Logger.info(getTag(), "Game: endRoundCheck, not blocked nor ended");
			return false;
		}
		return true;
	}

	/**
	 * Allowed only while RUNNING or LOADING. The player with the fewest pips becomes both round
	 * winner and next round's starter. The game ends if the best player reached scoreLimit or
	 * players left; otherwise the status becomes ROUND_ENDED and a reset is queued.
	 */
	public void endRound(int reason)
	{
		if(getStatus() != GameStatus.RUNNING && getStatus() != GameStatus.LOADING){
			throw new RuntimeException(tag + ", endRound() called while status != RUNNING, is " + getStatus());
		}

		// log remaining hands
		for(Player p: players){
			String x = "";
			for(Bone b: getBones(p)){
				x += (x.length() > 0 ? " " : "") + b;
			}
			Logger.info(tag, "endRound, " + p + " bones: " + x);
		}

		// remember + notify round winner
		roundStarter = getPlayerPipsMin();
		for(BoneTreeListener l: listeners){
			l.onRoundWon(roundStarter, reason);
		}

		// skipped when the score limit was reached
		if(reason != 3){
			// Reason 3 means someone already reached the limit, so no round points are added.
			awardRoundPoints(roundStarter);
		}

		// find best player
		Player playerBest = null;
		// Ties go to the later player because of >=; finished players are skipped, except when
		// players left: then the one who stayed wins below, and if nobody stayed the best of all.
		int pointsMax = 0;
		for(Player p: players){
			if(p.isFinished() && reason != 2){
				continue;
			}
			if(p.getPoints() >= pointsMax){
				pointsMax = p.getPoints();
				playerBest = p;
			}
		}

		// reason specific
		switch(reason){
			case 2:{  // players left, the one who stayed wins
				for(Player p: players){
					if(!p.isFinished()){
						playerBest = p;
					}
				}
				Logger.info(tag, "ended, opponents left");
			}
		}

		// next round or end game?
		boolean nextRound = true;
		// Example: scoreLimit 100; after awardRoundPoints the best player has 104 → game ENDED and
		// queue stopped. With 80 the status becomes ROUND_ENDED instead.
		if(playerBest.getPoints() >= scoreLimit || reason == 2){
			Logger.info(tag, "ended, player win: " + playerBest + ", score " + playerBest.getPoints());
			setLastWinner(playerBest);
			nextRound = false;
			setStatus(GameStatus.ENDED);
			stopQueue();

		}
		else{
			setStatus(GameStatus.ROUND_ENDED);
		}

		for(BoneTreeListener l: listeners){
			l.onRoundEnded(this, roundStarter, reason);
		}

		// The next round is queued as a 3000 ms wait followed by a ResetEvent, unless the game is
		// closing.
		if(nextRound && !closing){
				ArrayList q = new ArrayList();
				q.add(new ValueEvent(3000L));
				q.add(new ResetEvent());
				queue.queueFirst(q);
		}
	}

	// ---------------
	// -- turn logic --
	// ---------------

	public final void requestDraw(long playerId, boolean forced)
	{
		// Listeners are told of every request from a known player, but the draw is queued only
		// when not closing.
		Player p = getPlayerById(playerId);
		if(p != null){
			Logger.info(getTag(), "Game: draw request by " + p);
			for(BoneTreeListener l: listeners){
				l.onDrawRequested(p, forced);
			}
			if(!closing){
				getQueue().queueDraw(playerId, forced);
			}
		}
		else{
			Logger.error(getTag(), "Game: draw request, player " + playerId + " not found");
		}
	}

	/**
	 * Runs the current player's strategy on the calling thread while holding the game lock. It
	 * does nothing once ENDED or when the current player is human.
	 */
	public synchronized void launchBot()
	{
		if(getStatus() == GameStatus.ENDED){
			return;
		}
		Player pCurr = getCurrentPlayer();
		if(pCurr == null || !pCurr.hasStrategy()){
			return;
		}
		Logger.info(getTag(), "Game: launch bot (" + pCurr.playerName + ")");
		pCurr.getStrategy().play(this);
	}

	/**
	 * Reads the visibility flags, so the result is only current after updateBoneStates has run for
	 * this hand.
	 */
	public boolean hasPlayableBone(Player p){
		for(Bone b: getBones(p)){
			if(b.isVisible()){
				return true;
			}
		}
		return false;
	}

	public boolean playerHasBone(Player p, Bone b)
	{
		if(!isControllable(p) && closing){
			return true;
		}
		else {
			return getBones(p).contains(b);
		}
	}

	private boolean mayMove(Player p)
	{
		// Example: an unfinished player with no visible bone may still move if canDraw allows it
		// and bonesAvailable is 1 or more; a finished player never may.
		if(!p.isFinished() && ((canDraw(p) && bonesAvailable > 0) || hasPlayableBone(p))){
			return true;
		}
		return false;
	}

	public boolean isCurrentPlayer(Player p){
		// Outside RUNNING nobody counts as current, so every turn check fails.
		if(getCurrentPlayer() == p && getStatus() == GameStatus.RUNNING){
			return true;
		}
		return false;
	}

	// ------------------------
	// -- game & bone actions --
	// ------------------------

	// set visibility based on bones on the board
	private void updateBoneStates(Player p)
	{
		CopyOnWriteArrayList<Bone> hand = getBones(p);
		// Before any tree exists, Muggins allows only the player's highest bone, unless a previous
		// round winner exists. All other types allow every bone.
		if(isFirstMove()){
			Bone bMax = getHighestBone(p);
			for(Bone b: hand){
          switch (dominoType) {
            case MUGGINS:
              b.setVisible(roundStarter != null || b == bMax);
              break;
            default:
              b.setVisible(true);
          }
			}
		}
		else{
			// Bones whose isBlank() is true start visible, and then any bone matching an open end
			// is added. Example: open ends 4 and 6 make 4-2 and 6-1 visible but not 3-5.
			for(Bone b: hand){
				b.setVisible(b.isBlank());
			}
			// check open bone ends
			for(BoneTree bt: boneTrees){
				if(bt != null){
					int end = bt.getOpenPips();
					for(Bone b: hand){
						if(b.hasPip(end)){
							b.setVisible(true);
						}
					}
				}
			}
		}
	}

	// calculates all valid positions for the given bone
	public Placement[] getBonePositions(Bone bone)
	{
		ArrayList<Placement> bAvail = new ArrayList<Placement>();
		if(bone.isVisible()){
			if(isFirstMove()){
				Dir d = Dir.RIGHT;
				// The first-move placement has no target bone (null) and a last argument of -1, at
				// the origin facing RIGHT.
				bAvail.add(new Placement(0, 0, BoneTree.getRotation(bone, d), d, null, -1));
			}
				// calc positions on free ends of bone trees
			else{
				for(BoneTree bt: boneTrees){
					// tree may be null!
					if(bt != null && bone.hasPip(bt.getOpenPips())){
						bAvail.add(bt.computePlacement(bone));
					}
				}
			}
		}
		return bAvail.toArray(new Placement[bAvail.size()]);
	}

	// --------------------
	// -- serialization --
	// --------------------

	// bones, points, bones available for draw, ...
	public synchronized DominoGameStatusPkg getStatusPkg()
	{
		Player playerCurr = getCurrentPlayer();
		DominoGameStatusPkg pojo = new DominoGameStatusPkg();

		// info about players
		pojo.mPlayerCurr = (playerCurr != null) ? getCurrentPlayer().playerId : -1;
		pojo.mCountBonesAvailable = getBonesAvailable();
		pojo.mPlayerIds = new long[players.length];
		pojo.mScores = new int[players.length];
		pojo.mScoresRound = new int[players.length];
		pojo.mBonesPlayers = new int[players.length][][];

		for(int i = 0; i < players.length; ++i){
			pojo.mPlayerIds[i] = players[i].playerId;
			pojo.mScores[i] = players[i].getPoints();
			pojo.mScoresRound[i] = players[i].getRoundPoints();

			CopyOnWriteArrayList<Bone> bones = getBones(players[i]);
			pojo.mBonesPlayers[i] = new int[bones.size()][2];
			for(int j = 0; j < bones.size(); ++j){
				Bone b = bones.get(j);
				pojo.mBonesPlayers[i][j][0] = b.pipsA;
				pojo.mBonesPlayers[i][j][1] = b.pipsB;
			}
		}

		// current bone layout, missing trees stay empty
		pojo.mBonesTrees = new int[boneTrees.length][0][0];
		pojo.mBonesTreeDirs = new int[boneTrees.length];

		for(int i = 0; i < boneTrees.length; ++i){
			BoneTree bt = boneTrees[i];
			if(bt != null){
				CopyOnWriteArrayList bones = bt.getBones();
				// Row 0 holds the root, followed by the tree's bones in order. A tree with root
				// 6-6 and two added bones gives 3 rows.
				pojo.mBonesTrees[i] = new int[bones.size() + 1][2];
				pojo.mBonesTreeDirs[i] = bt.getDir().toInt();

				for(int j = 0; j < bones.size() + 1; ++j){
					Bone b = (j == 0) ? bt.getRoot() : (Bone) bones.get(j - 1);
					pojo.mBonesTrees[i][j][0] = b.pipsA;
					pojo.mBonesTrees[i][j][1] = b.pipsB;
				}
			}
		}

		return pojo;
	}

	// update for SP and MP GSP
	public synchronized void applyGameStatus(DominoGameStatusPkg gsp)
	{
		Logger.info(tag, "Game: applyGameStatusPkg...");

		// bones available
		if(getBonesAvailable() != gsp.mCountBonesAvailable){

			bonesAvailable = gsp.mCountBonesAvailable;
			Logger.info(tag, "Game: applyGameStatus, had to correct mCountBonesAvailable");
		}

		// player hands
		for(int i = 0; i < gsp.mBonesPlayers.length; ++i){

			Player p = getPlayerById(gsp.mPlayerIds[i]);
			int[][] pBonesInfo = gsp.mBonesPlayers[i];
			CopyOnWriteArrayList<Bone> pBones = getBones(p);

			// player got different bones
			ArrayList<Bone> pb = new ArrayList<Bone>();
			for(int j = 0; j < pBonesInfo.length; ++j){
				Bone bGot = getBone(pBonesInfo[j][0], pBonesInfo[j][1]);

				// bone missing on hand
				if(!pBones.contains(bGot)){
					pBones.add(bGot);
					Logger.info(getTag(), "Game: applyGameStatus, has to correct bones on hand for " + p + " add " + bGot);
				}

				// bone was dealt
				if(availBones.contains(bGot) && availBones.remove(bGot)){
					Logger.info(getTag(), "Game: applyGameStatus, has to remove " + bGot + " from avail");
				}
				pb.add(bGot);
			}
			for(Bone b: pBones){
				if(!pb.contains(b)){
					pBones.remove(b);
					Logger.info(tag, "Game: applyGameStatus, has to correct bones on hand for " + p
					         + " remove " + b);
				}
			}

			// points
			p.setPoints(gsp.mScores[i]);
			p.setRoundPoints(gsp.mScoresRound[i]);
		}

		// bone layout
		BoneTree[] cTrees = new BoneTree[gsp.mBonesTrees.length];
		ArrayList<Bone> pb = new ArrayList<Bone>();

		for(int i = 0; i < gsp.mBonesTrees.length; ++i){
			
			int[][] treeBonesInfo = gsp.mBonesTrees[i];
			// tree may have 0 size if null
			if(treeBonesInfo.length == 0){
				continue;
			}
			
			Dir dir = Dir.byInt(gsp.mBonesTreeDirs[i]);
			Bone bFirst = getBone(treeBonesInfo[0][0], treeBonesInfo[0][1]);
			// Each root is put back at the origin facing RIGHT. The same canonical root instance
			// is shared by every tree that names it.
			bFirst.attachTo(null, Dir.RIGHT);
			bFirst.setPlayed(false);
			bFirst.setPosition(0, 0, BoneTree.getRotation(bFirst, Dir.RIGHT));
			pb.add(bFirst);
			
			BoneTree tree = createBoneTree(bFirst, dir);
			cTrees[i] = tree;
			for(int j = 1; j < treeBonesInfo.length; ++j){
				Bone b = getBone(treeBonesInfo[j][0], treeBonesInfo[j][1]);
				if(!tree.addBone(b)){
					Logger.error(tag, "GSP: " + JsonSocketHandler.encode(gsp));
				}
				pb.add(b);
			}
		}
		// bones on the board are no longer available for draw
		availBones.removeAll(pb);
		Logger.info(tag, "Game: applyGameStatus, set new BoneTrees, size " + cTrees.length);
		boneTrees = cTrees;
		// de-implant bones we don't use now but had in the past
		for(Bone b: allBones){
			if(!pb.contains(b)){
				b.reset();
			}
		}

		for(Player p: players){
			updateBoneStates(p);
		}

		// end round?
		if(!endRoundCheck(true) && gsp.mPlayerCurr != -1){
			// queue the current player if it differs
			Player p = getCurrentPlayer();
			if(p == null || gsp.mPlayerCurr != p.playerId){
				queue.queueCurrentPlayer(gsp.mPlayerCurr);
			}
		}
	}


	// ---------------
	// -- utilities --
	// ---------------

	/**
	 * Gets the next player. Current player MUST be in players!
	 * @param p the current player
	 * @return next player
	 */
	public Player getNextPlayer(Player p)
	{
		int index;
		int idx;
		for(idx = 0; idx < players.length; ++idx){
			if(players[idx] == p){
				index = (idx < players.length - 1) ? idx + 1 : 0;
				return players[index];
			}
		}
		throw new RuntimeException("Game: (" + getTag() + "), getNextPlayer() is null, curr " + p);
	}

	// can only set bone tree once for each direction
	public void addBoneTree(BoneTree bt)
	{
		int idx = bt.getDir().toInt();
		if(boneTrees[idx] != null){
			throw new RuntimeException(getTag() + " setBoneTree dir "
			         + bt.getDir() + " already exist");
		}
		boneTrees[idx] = bt;
		Logger.info(getTag(), "Game: created new BoneTree " + bt.getDir());
	}

	/**
	 * -1/-1 gives a fresh placeholder Bone that is not from allBones, and -2/-2 gives null. Real
	 * pips match in either order, so 3-5 finds 5-3; unmatched or other negative pips throw.
	 */
	public Bone getBone(int p1, int p2)
	{
		if(p1 == -1 && p2 == -1){
			return new Bone(-1, -1);
		}
		if(p1 == -2 && p2 == -2){
			return null;
		}
		if(p1 >= 0 && p2 >= 0){
			for(Bone b : allBones){
				if((b.pipsA == p1 && b.pipsB == p2) || (b.pipsA == p2
				         & b.pipsB == p1)){
					return b;
				}
			}
		}
		throw new RuntimeException("Game: " + getTag() + " getBone() " + p1 + "-" + p2 + " not found");
	}

	/**
	 * Looks the player up by identity and throws for an unknown player.
	 */
	public CopyOnWriteArrayList<Bone> getBones(Player p)
	{
		for(int i = 0; i < players.length; ++i){
			if(players[i] == p){
				return this.handBones[i];
			}
		}

		throw new RuntimeException("Game: " + getTag() + " getBones() " + p + " not found");
	}

	/**
	 * Returns null for an empty hand, since bMax is only replaced by a bone that isBetterThan it.
	 */
	protected Bone getHighestBone(Player p){
		Bone bMax = null;
		for(Bone b: getBones(p)){
			bMax = b.isBetterThan(bMax) ? b : bMax;
		}
		return bMax;
	}

	/**
	 * The board is empty exactly when every tree slot is null.
	 */
	protected boolean isFirstMove()
	{
		// check if trees were set yet
		for(BoneTree bt: boneTrees){
			if(bt != null){
				return false;
			}
		}
		return true;
	}

	public BoneTree[] getBoneTrees()
	{
		return boneTrees;
	}

	public BoneTree getBoneTreeByDir(Dir dir)
	{
		for(BoneTree bt: boneTrees){
			if(bt != null && bt.getDir() == dir){
				return bt;
			}
		}
		return null;
	}

	/**
	 * The root belongs to every tree, so for it the placement's direction picks the tree. Any
	 * other bone is found by containment.
	 */
	public BoneTree getBoneTreeWithBone(Placement p)
	{
		if(p == null){
			Logger.error(tag, "Game: getBoneTreeWithBone bone null");
		}
		// root bone in both trees
		if(p.bone != getFirstBone()){
			for(BoneTree bt: getBoneTrees()){
				if(bt != null && bt.containsBone(p.bone)){
					return bt;
				}
			}
			Logger.error(tag, "Game: getBoneTreeWithBone no tree found");
			return null;
		}
		// return direction specific
		else{
			return getBoneTreeByDir(p.bendDirection);
		}
	}

	/**
	 * All trees share one root, so the first non-null tree's root is the first bone.
	 */
	public Bone getFirstBone()
	{
		// timed games may call this outside the queue thread
		if(!timed && !(Thread.currentThread() instanceof GameQueue)){
			throw new RuntimeException(getTag() + " getFirstBone() accessed from wrong thread");
		}

		for(BoneTree bt: boneTrees){
			if(bt != null){
				return bt.getRoot();
			}
		}
		return null;
	}

	public void resetBones()
	{
		if(!(Thread.currentThread() instanceof GameQueue)){
			throw new RuntimeException(getTag() + " resetBones() accessed from wrong thread");
		}

		for(int i = 0; i < boneTrees.length; ++i){
			boneTrees[i] = null;
		}
	}


	// ------------------------
	// -- getter and setter --
	// ------------------------

	public Player getLocalPlayer(){
		return localPlayer;
	}

	public void setCurrentPlayerById(long playerId){
		setCurrentPlayer(getPlayerById(playerId));
	}

	/**
	 * Every turn change restarts the timer and notifies listeners. firstPlayer keeps the first
	 * non-null player ever set.
	 */
	public void setCurrentPlayer(Player currentPlayer)
	{
		resetTimer();
		this.currentPlayer = currentPlayer;
		Logger.info(tag, "Game: set player curr " + currentPlayer);
		if(firstPlayer == null){
			this.firstPlayer = this.currentPlayer;
		}
		for(BoneTreeListener l: listeners){
			l.onTurnChanged(this.currentPlayer);
		}
	}

	/**
	 * Adds to the player's total, then reports the same amount to the score listener.
	 */
	protected void setPlayerScore(Player p, int points){
		p.addPoints(points);
		if(scoreListener != null){
			scoreListener.onScoreAwarded(p, points);
		}
	}

	public final void resetTimer(){
		setElapsedSeconds(0);
	}

	/**
	 * Moves the turn start into the past. For example, 12 puts it 12000 ms back, leaving
	 * getTurnSecondsLeft at 13.
	 */
	public final void setElapsedSeconds(int seconds)
	{

		turnStartTime = System.currentTimeMillis() - seconds * 1000;
	}

	public Player getCurrentPlayer(){
		return currentPlayer;
	}
	public Player[] getPlayers(){
		return players;
	}
	/**
	 * Gets a player by its player id.
	 * @param id the player id
	 * @return the player, throws if not found
	 */
	public Player getPlayerById(long id){
		for(Player p: players){
			if(p.playerId == id){
				return p;
			}
		}
		throw new RuntimeException("Game: " + getTag() + " getPlayer() " + id + " not found");
	}

	/**
	 * An unfinished player with an empty hand wins outright. Otherwise the lowest pip total among
	 * unfinished players wins. A tie goes to whoever holds the bone with the smallest pip sum, the
	 * earlier player if equal. Example: A holds 4-3 and 2-1, B holds 5-5; both total 10, and A's
	 * 2-1 (sum 3) wins.
	 */
	protected Player getPlayerPipsMin()
	{
		Player[] players = getPlayers();
		// end round in which the hand was emptied, find the player
		for(Player p: players){
			if(!p.isFinished() && getBones(p).isEmpty()){
				Logger.info(getTag(), "Game: getPlayerPipsMin() empty hand " + p);
				return p;
			}
		}
		int pipsMin = Integer.MAX_VALUE;
		int[] pips = new int[players.length];
		Player returnPlayer = null;
		ArrayList<Player> pWinners = new ArrayList<Player>();
		for(int i = 0; i < players.length; ++i){
			Player p = players[i];
			if(!p.isFinished()){
				pips[i] = countPips(p);
				if(pips[i] == pipsMin)
					pWinners.add(p);
				if(pips[i] < pipsMin){
					pipsMin = pips[i];
					pWinners.clear();
					pWinners.add(p);
					returnPlayer = p;
				}
			}
		}

		// multiple players have minimal pips: look who holds the lowest bone
		if(pWinners.size() > 1){
			returnPlayer = null;
			Bone bLowest = null;
			for(Player p: pWinners){
				for(Bone b: getBones(p)){
					if(bLowest == null || b.getPipSum() < bLowest.getPipSum()){
						bLowest = b;
						returnPlayer = p;
					}
				}
			}
			if(returnPlayer != null){
				Logger.info(getTag(), "Game: getPlayerPipsMin() tie ("
						+ pWinners.size() + " players), lowest bone " + bLowest + " has " + returnPlayer);
			}
			else{
				// Reached only when every tied player has an empty hand.
				returnPlayer = pWinners.get(0);
				Logger.error(getTag(), "Game: getPlayerPipsMin() tie ("
						+ pWinners.size() + " players), but couldnt get player with lowest bone");
			}
		}

		// safety
		if(returnPlayer == null){
			// Falls back to the first player when no unfinished player exists.
			returnPlayer = players[0];
			Logger.error(getTag(), "Game: getPlayerPipsMin() player is null, use " + returnPlayer);
		}

		return returnPlayer;
	}

	protected int countPips(Player p){
		int pipCount = 0;
		for(Bone b: getBones(p)){
			pipCount += b.getPipSum();
		}
		return pipCount;
	}

	public void addListener(BoneTreeListener l){
		// A listener is added at most once, by contains.
		if(!listeners.contains(l)){
			listeners.add(l);
		}
	}
	public void removeListener(BoneTreeListener l){
		listeners.remove(l);
	}
	public void setTurnTimeListener(PlayerListener l){
		turnTimeListener = l;
	}
	public void setScoreListener(ScoreListener l){
		scoreListener = l;
	}
	public int getBonesAvailable(){
		return bonesAvailable;
	}
	public GameQueue getQueue(){
		return queue;
	}
	public long getTurnStartTime(){
		return turnStartTime;
	}
	public void setLastWinner(Player p){
		lastWinner = p;
	}
	public Player getLastWinner(){
		return lastWinner;
	}
	public void setStatus(GameStatus status){
		this.status = status;
		Logger.info(getTag(), "status " + status);
	}
	public GameStatus getStatus(){
		return status;
	}
	public void setPositions(float[][] positions){
		this.positions = positions;
	}
	public boolean isTimed(){
		return timed;
	}
	public void close(){
		closing = true;
	}
	public boolean isClosing(){
		return closing;
	}
	/**
	 * In single-player types every player is controllable and in spectate mode none is. Otherwise
	 * only the local player is.
	 */
	public boolean isControllable(Player p)
	{
		// safety first
		if(p == null){
			return false;
		}
		switch(gameType){
			case SP_TWO_PLAYERS:
			case SP_PRACTICE:
				return true;
			// non interactive
			case SPECTATE:
				return false;
			default:
				return p == localPlayer;
		}
	}
	public boolean isCurrentControllable(){
		return isControllable(getCurrentPlayer());
	}
	public Bone[] getAllBones(){
		return allBones;
	}
	/**
	 * A turn lasts 25 seconds, and elapsed time is clamped to 0..25. Example: 30 s elapsed gives
	 * 0, and a start time still at -1 also gives 0.
	 */
	public int getTurnSecondsLeft()
	{
		int tTimeout = 25;
		int tPast = (int) ((System.currentTimeMillis() - getTurnStartTime()) / 1000);
		tPast = (tPast < 0) ? 0 : tPast;
		return tTimeout - ((tPast > tTimeout) ? tTimeout : tPast);
	}

	public void setBotLevel(int lvl){
		botLevel = lvl;
	}
	public int getBotLevel(){
		return botLevel;
	}
	public String getTag(){
		return tag;
	}
	/**
	 * GameQueue is a Thread, so the tag also renames the queue thread.
	 */
	public void setTag(String tag){
		this.tag = tag;
		this.queue.setName("GameQueue " + this.tag);
	}
	// ---------------------
	// -- static creation --
	// ---------------------

	/**
	 * Creates the game for the given domino type.
	 * @return null if the domino type is not supported
	 */
	public static DominoGame createGame(Player[] players, Player localPlayer, GameType gameType, DominoType dominoType,
                                         int scoreLimit){
		// Muggins and the DRAW/BLOCK types map to their subclasses. Any other type only logs an
		// error and returns null.
		DominoGame game = null;
		switch(dominoType){
			case MUGGINS:
				game = new MugginsGame(gameType, players, localPlayer, scoreLimit);
				break;
			case DRAW:
			case BLOCK:
				game = new NormalGame(gameType, dominoType, players, localPlayer, scoreLimit);
				break;
			default:
				Logger.error("game_tag", "Game: error createGame(), dType " + dominoType + " gType " + gameType);
				break;
		}
		return game;
	}

	/**
	 * Builds a tree rooted at the given bone for one direction. Used on the first move and when
	 * rebuilding from a status package.
	 */
	public abstract BoneTree createBoneTree(Bone bone, Dir dir);

	/**
	 * Called after the bone is on the board and out of the hand, before visibility and round-end
	 * checks.
	 */
	public abstract void onBonePlaced(Player player, Bone bone);

	/**
	 * Receives the round winner from endRound; it is skipped when the round ended on the score
	 * limit.
	 */
	protected abstract void awardRoundPoints(Player player);

	/**
	 * The first move creates one tree for each returned direction, and a repeated direction makes
	 * addBoneTree throw.
	 */
	public abstract Dir[] getDirections();
}
