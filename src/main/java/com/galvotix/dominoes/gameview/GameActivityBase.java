/*
 * A base game screen that subclasses finish through setupGame, cleanup and sendChatMessage.
 * onCreate takes the shared game from the application context and builds the GL surface with a
 * HudRenderer, a sound pool, the chat controls and an optional ad banner. It then calls setupGame
 * and registers itself as the game's listener. Game callbacks and refresh do not act on the UI
 * directly; they post codes to a GameActivityHandler, which plays sounds, toggles chat or shows
 * the end dialog on its looper. Leaving goes through exit, which stops the game queue, clears the
 * shared game, runs cleanup and finishes.
 */
package com.galvotix.dominoes.gameview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.zallevia.ads.AdBannerFactory;
import com.zallevia.ui.BaseActivity;
import com.zallevia.general.AppUtils;
import com.zallevia.mpclient.activity.chat.ChatAct;
import com.zallevia.mpclient.dialog.BaseDialog;
import com.zallevia.opengl.GLRendererSurfaceView;
import com.galvotix.dominoes.DebugLog;
import com.galvotix.dominoes.DominoContext;
import com.galvotix.dominoes.R;
import com.galvotix.game.Bone;
import com.galvotix.game.BoneTreeListener;
import com.galvotix.game.DominoGame;
import com.galvotix.game.GameStatus;
import com.galvotix.game.Player;
import com.galvotix.game.ScoreEvent;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class GameActivityBase extends BaseActivity implements View.OnClickListener, View.OnKeyListener, Refreshable, BoneTreeListener {

	/**
	 * These three arrays are indexed by player seat 0 to 3, and RoundEndDialog uses them to fill
	 * one result row per player.
	 */
	static final int[] scoreIds = { R.id.score_1, R.id.score_2, R.id.score_3, R.id.score_4 };
	static final int[] nameIds = { R.id.name_1, R.id.name_2, R.id.name_3, R.id.name_4 };
	static final int[] bonesIds = { R.id.bones_1, R.id.bones_2, R.id.bones_3, R.id.bones_4 };

	protected DominoContext dominoContext;

	protected GLRendererSurfaceView glView;
	protected HudRenderer renderer;

	protected LinearLayout chatContainer;
	protected View chatView;
	protected EditText chatInput;
	protected Button sendButton;
	protected ImageButton openChatButton;
	protected LinearLayout adContainer;

	protected DominoGame game;

	protected BaseDialog leaveDialog;
	protected BaseDialog roundEndDialog;
	protected AdView adView;
	private SoundPool soundPool;
	protected boolean ready = false;
	private boolean soundEnabled = false;

	/**
	 * Index 0 holds click_1 and index 1 holds click_2; handler code 2 plays index 0 and code 1
	 * plays index 1.
	 */
	private int[] soundIds = new int[2];

	/**
	 * Created along with the activity, so its messages run on the looper of the thread that
	 * constructed the activity.
	 */
	protected final GameActivityHandler handler = new GameActivityHandler(this);

	protected abstract void sendChatMessage(String chatMessage);

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Window w = getWindow();
		w.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setResult(Activity.RESULT_OK);
		dominoContext = (DominoContext) getApplicationContext();
		game = dominoContext.getGame();
		// Without a game the activity finishes at once, and glView, chatContainer, soundPool and
		// the other views stay null.
		if (game != null) {
			setContentView(R.layout.gameact);
			adContainer = (LinearLayout) findViewById(R.id.adContainer);
			setupAdView();
			glView = (GLRendererSurfaceView) findViewById(R.id.surface);
			glView.setEGLConfigChooser(false);

			renderer = new HudRenderer(this, glView, game);
			glView.setRenderer(renderer);
			// Allows up to 6 sounds at once on the music stream, the same stream the volume keys
			// control here.
			soundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);
			soundIds[0] = soundPool.load(dominoContext, R.raw.click_1, 0);
			soundIds[1] = soundPool.load(dominoContext, R.raw.click_2, 0);

			SharedPreferences values = getSharedPreferences("prefs_mp", Context.MODE_PRIVATE);
			// Sound is on by default when the preference is unset; it is read only here, so
			// changes apply on the next onCreate.
			soundEnabled = values.getBoolean("sound_enabled", true);

			chatContainer = (LinearLayout) findViewById(R.id.chatContainer);
			chatContainer.setVisibility(View.GONE);
			chatView = findViewById(R.id.chat);
			chatInput = (EditText) findViewById(R.id.edit);
			sendButton = (Button) findViewById(R.id.btn_send);
			openChatButton = (ImageButton) findViewById(R.id.btn_open);
			sendButton.setOnClickListener(this);
			openChatButton.setOnClickListener(this);
			chatInput.setOnKeyListener(this);

			// setupGame runs before the listener is registered, so game callbacks reach this
			// activity only after the subclass has finished its setup.
			setupGame();
			game.addListener(this);
		} else {
			DebugLog.warn("GameAct: started without game");
			finish();
		}
	}

	@Override
	protected void onPause() {
		glView.onPause();
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		glView.onResume();
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
			adView = null;
		}
		// Unregistering stops callbacks from posting sounds or dialogs to an activity that is
		// being destroyed.
		if (game != null) {
			game.removeListener(this);
		}
		super.onDestroy();
		// Open dialogs are cancelled so they do not outlive the activity's window.
		if (leaveDialog != null) {
			leaveDialog.cancel();
		}
		if (roundEndDialog != null) {
			roundEndDialog.cancel();
		}
		if (soundPool != null) {
			soundPool.release();
		}
	}

	public abstract void setupGame();

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The banner is destroyed and removed, then rebuilt by setupAdView, which creates a new
		// one only because adView is null again.
		if (adView != null) {
			adView.destroy();
			adContainer.removeView(adView);
			adView = null;
		}
		if (renderer != null) {
			// A bone being dragged is let go on a configuration change.
			renderer.releaseDraggedBone();
		}
		super.onConfigurationChanged(newConfig);
		setupAdView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With chat open, Back only closes it; a second Back then opens the leave dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK && chatContainer.getVisibility() == View.VISIBLE) {
			toggleChat();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			showLeaveDialog();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public void exit() {
		if (game != null) {
			// The game queue is stopped before the shared game is cleared, so a later onCreate
			// finds no game and finishes.
			game.stopQueue();
		}
		dominoContext.setGame((DominoGame) null);
		cleanup();
		finish();
	}

	public abstract void cleanup();

	void playSound(int soundIndex) {
		// soundIndex indexes soundIds and must be 0 or 1.
		soundPool.play(soundIds[soundIndex], 0.3f, 0.3f, 0, 0, 1.0f);
	}

	@Override
	public void onBoneDrawn(Player player, Bone bone, boolean forced) {
		if (soundEnabled && !forced) {
			// Forced draws, such as the deal, stay silent; only draws made during the game click.
			handler.sendEmptyMessage(1);
		}
	}

	@Override
	public void onBonePlayed(Player player, ScoreEvent move) {
		if (soundEnabled) {
			handler.sendEmptyMessage(2);
		}
	}

	@Override
	public void onTurnChanged(Player player) {

	}

	/**
	 * Synchronized on the activity, like showLeaveDialog, so creating and replacing the two dialog
	 * fields don't overlap.
	 */
	protected synchronized void showEndDialog(final long playerWin, int endReason) {
		final GameStatus status = game.getStatus();
		final Player[] players = game.getPlayers();
		// Each hand is copied into a plain array, so the dialog keeps a snapshot of the bones even
		// if the game's lists change later.
		final Bone[][] playerBones = new Bone[players.length][];
		for (int i = 0; i < players.length; i++) {
			CopyOnWriteArrayList<Bone> bones = game.getBones(players[i]);
			playerBones[i] = new Bone[bones.size()];
			for (int j = 0; j < bones.size(); j++) {
				playerBones[i][j] = bones.get(j);
			}
		}
		final int messageRes = status == GameStatus.ENDED ? R.string.msg_won_game : R.string.msg_won_round;
		final int btnRes = status == GameStatus.ENDED ? R.string.btn_leave : R.string.btn_continue;
		int titleRes;
		// endReason 0 and 3 give the normal title, 1 gives the blocked title, and any other value,
		// e.g. 2, gives the opponents-left title whatever the status.
		switch (endReason) {
			case 0:
			case 3:
				titleRes = status == GameStatus.ENDED ? R.string.diag_title_game_end : R.string.diag_title_round_end;
				break;
			case 1:
				titleRes = status == GameStatus.ENDED ? R.string.diag_title_game_end_blocked : R.string.diag_title_round_end_blocked;
				break;
			default:
				titleRes = R.string.diag_title_game_end_opponents_left;
				break;
		}
		Player currentWinner = game.getPlayerById(playerWin);
		// The round score shown is the winner's round points, looked up by the id sent in the
		// message.
		final int roundScore = game.getPlayerById(playerWin).getRoundPoints();
		String endMessage;
		if (status == GameStatus.ENDED) {
			// At game end the message names the game's last winner and an analytics event records
			// the game type; otherwise it names the round winner.
			endMessage = game.getLastWinner().playerName;
			Tracker tracker = getTracker();
			tracker.send(new HitBuilders.EventBuilder().setCategory("Game").setAction("Game ended").setLabel("" + game.gameType).build());
		} else {
			endMessage = currentWinner.playerName;
		}
		// Any earlier round-end dialog is cancelled, so only one is shown at a time.
		if (roundEndDialog != null) {
			roundEndDialog.cancel();
		}
		roundEndDialog = new RoundEndDialog(this, this, getResources().getString(titleRes), R.layout.diag_round_end, endMessage, messageRes, players, playerWin, roundScore, playerBones, status);
		roundEndDialog.setPositiveText(getResources().getString(btnRes));
		roundEndDialog.show();
	}

	/**
	 * Shows the leave-or-return confirmation for the back key.
	 */
	private synchronized void showLeaveDialog() {
		if (leaveDialog != null) {
			leaveDialog.cancel();
		}
		leaveDialog = new GameEndDialog(this, this, getResources().getString(R.string.diag_game_end_title), getResources().getString(R.string.diag_game_end));
		leaveDialog.setPositiveText(getResources().getString(R.string.btn_leave));
		leaveDialog.setNegativeText(getResources().getString(R.string.btn_return));
		leaveDialog.show();
	}

	@Override
	public void onPassed(Player player) {

	}

	@Override
	public void onPlayerLeft(Player player) {

	}

	final void toggleChat() {
		chatContainer.setVisibility(chatContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	private void setupAdView() {
		// A banner is added only when ads are enabled in the config and none exists yet.
		if (dominoContext.getConfig().mAds && adView == null) {
			DebugLog.debug("GameAct: show ad " + getString(R.string.AdMobPubId));
			adView = AdBannerFactory.createBanner(this, getString(R.string.AdMobPubId));
			adContainer.addView(adView);
			adView.setAdListener(new GameAdListener(this));
		}
	}

	@Override
	public void onClick(View v) {
		if (v == openChatButton) {
			ChatAct.launch(this);
		}
		if (v == this.sendButton) {
			sendMessage(v);
		}

	}

	@Override
	public void refresh() {
		// Code 3 makes the handler call toggleChat, so each refresh flips the chat panel's
		// visibility.
		handler.sendEmptyMessage(3);
	}

	private void sendMessage(View view) {
		String chatMessage = chatInput.getText().toString();
		if (chatMessage.length() > 0) {
			sendChatMessage(chatMessage);
		}
		chatInput.setText("");
		// After a send, even an empty one, code 3 toggles the chat panel and the keyboard is
		// hidden.
		handler.sendEmptyMessage(3);
		AppUtils.hideKeyboard(this, view);
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		// This checks only the key code and ignores the action, and returning true consumes the
		// event, so the EditText never gets Enter itself.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			sendMessage(view);
			return true;
		}
		return false;
	}
}
