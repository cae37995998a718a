/*
 * Base game screen that binds the Game held by the application context to an OpenGL surface, plays
 * click sounds on game events, shows an inline chat panel and end-of-round dialogs, and leaves
 * initGame, releaseGame and sendMessage to subclasses. onCreate needs a game in the application
 * context; without one it finishes at once and never sets up views, sounds or the listener. Sound
 * and view changes triggered by game callbacks are posted through the Handler made in onCreate
 * rather than done inside the callback. onDestroy cancels open dialogs and any pending delayed
 * dialog, then unregisters from the game.
 */
package com.galvotix.dominoes.gameview;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.zallevia.general.AppLog;
import com.zallevia.general.AppUtils;
import com.zallevia.mpclient.activity.chat.ChatAct;
import com.zallevia.mpclient.dialog.StyledDialog;
import com.zallevia.opengl.GLRendererSurfaceView;
import com.galvotix.dominoes.DominoContext;
import com.galvotix.dominoes.R;
import com.galvotix.game.Game;
import com.galvotix.game.GameListener;
import com.galvotix.game.GameStatus;
import com.galvotix.game.Move;
import com.galvotix.game.Piece;
import com.galvotix.game.Player;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdRequest.ErrorCode;
import com.google.ads.AdView;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base class for the game activity. This class handles backend
 * communication with the game and interaction with the user (sound, chat, 
 * alert dialogs, input...)
 *
 */
public abstract class GameAct 
	extends Activity 
	implements View.OnClickListener, View.OnKeyListener, ChatToggleListener, GameListener {
	
	/**
	 * Package-visible view ids for up to four seats, indexed in the same seat order in all three
	 * arrays.
	 */
	final static int[] scoreViewIds = new int[] { R.id.score_1, R.id.score_2, R.id.score_3, R.id.score_4 };
	final static int[] nameViewIds = new int[] { R.id.name_1, R.id.name_2, R.id.name_3, R.id.name_4 };
	final static int[] bonesViewIds = new int[] { R.id.bones_1, R.id.bones_2, R.id.bones_3, R.id.bones_4 };
	
	protected GameRenderer renderer;
	protected com.google.android.apps.analytics.i tracker;
	protected Handler handler;
	protected DominoContext dominoContext;
	protected GLRendererSurfaceView surfaceView;
	protected LinearLayout container;
	protected View chatView;
	protected EditText chatInput;
	protected Button sendButton;
	protected ImageButton openChatButton;
	protected AdView adView;
	protected Game game;
	protected StyledDialog gameEndDialog;
	protected StyledDialog alertDialog;
	protected boolean active = false; // set in the subclasses
	/**
	 * The latest delayed end-of-round dialog, kept so onDestroy can remove it before it runs on a
	 * destroyed activity.
	 */
	private Runnable pendingRunnable;
	private boolean chatShown = false;
	SoundPool soundPool;
	private boolean soundEnabled = false;
	/**
	 * Sample ids from soundPool: index 0 is played for a placed piece, index 1 for a move.
	 */
	int[] soundIds = new int[2];
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    // Window is visible, avoid screen lock
		super.onCreate(savedInstanceState);  
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // The result handed back to the starting activity is OK even when the activity finishes
        // early below.
        setResult(RESULT_OK);
        dominoContext = (DominoContext)getApplicationContext();
        handler = new Handler();
        game = dominoContext.getGame();
        tracker = com.google.android.apps.analytics.i.a();
        tracker.a(dominoContext.getConfig().analyticsId, getApplicationContext());
        // A null game leaves surfaceView, soundPool and the chat views unset, and the else branch
        // finishes the activity.
        if(game != null) {
			setContentView(R.layout.gameact);
			surfaceView = (GLRendererSurfaceView)findViewById(R.id.surface);
			surfaceView.setEGLConfigChooser(false);
			if(dominoContext.getConfig().debug) {
				surfaceView.setDebugFlags(GLRendererSurfaceView.DEBUG_CHECK_GL_ERROR);
			}
			renderer = new GameRenderer(this, surfaceView, game);
			surfaceView.setRenderer(renderer);
			// Up to six sounds can play at once, on the same music stream that the volume keys
			// were bound to above.
			soundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);
			// Load click sounds
			soundIds[0] = soundPool.load(dominoContext, R.raw.click_1, 0);
			soundIds[1] = soundPool.load(dominoContext, R.raw.click_2, 0);
			final SharedPreferences pref2 = getSharedPreferences("prefs_mp", 0);
			// Sound defaults to on when the preference was never written; it is read only here, so
			// a change applies on the next onCreate.
			soundEnabled = pref2.getBoolean("sound_enabled", true);
			container = (LinearLayout)findViewById(R.id.container);
			chatView = findViewById(R.id.chat);
			chatInput = (EditText)findViewById(R.id.edit);
			sendButton = (Button)findViewById(R.id.btn_send);
			openChatButton = (ImageButton)findViewById(R.id.btn_open);
			sendButton.setOnClickListener(this);
			openChatButton.setOnClickListener(this);
			chatInput.setOnKeyListener(this);
			// initGame runs before this activity registers as a game listener, so none of its
			// callbacks arrive during subclass setup.
			initGame();
			game.addListener(this);
			refreshChatView();
			adView = (AdView)findViewById(R.id.adview);
			// Ads load only when the config enables them; the ad view becomes visible only once an
			// ad is received.
			if(dominoContext.getConfig().adsEnabled) {
		    	final AdRequest adRequest = new AdRequest();
		    	adView.loadAd(adRequest);
		    	adView.setAdListener(new AdListener() {
		    		
					@Override
					public void onDismissScreen(Ad arg0) {
					}
					@Override
					public void onFailedToReceiveAd(Ad arg0, ErrorCode arg1) {
					}
					@Override
					public void onLeaveApplication(Ad arg0) {
					}
					@Override
					public void onPresentScreen(Ad arg0) {
					}
					@Override
					public void onReceiveAd(Ad arg0) {
				    	// An ad arriving after finish() has begun is stopped instead of shown.
				    	if(isFinishing()) {
				    		adView.stopLoading();
				    	} else {
				    		adView.setVisibility(View.VISIBLE);
				    	}
					}
		    		
		    	});
			    // On API 14 and above the ad view is drawn on a software layer.
			    if (Build.VERSION.SDK_INT >= 14) {
			      adView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			    }
			}
			tracker.a("/"+getLocalClassName());
        } else {
        	AppLog.warn("domino", "GameAct: started without game");
        	finish();
        }
	}
	
	@Override
	protected void onPause() {
		surfaceView.onPause();
		super.onPause();		
	}

	@Override
	protected void onResume() {
		surfaceView.onResume();
		super.onResume();
	}

	@Override
	protected synchronized void onDestroy() {
		super.onDestroy();	
		if(gameEndDialog != null) {
			gameEndDialog.cancel();
		}
		if(alertDialog != null) {
			alertDialog.cancel();
		}
		if(pendingRunnable != null) {
			handler.removeCallbacks(pendingRunnable);
		}
		// soundPool and the listener exist only when a game was present in onCreate, so both share
		// this check.
		if(game != null) {
			game.removeListener(this);
			soundPool.release();
		}
		tracker.b();
		tracker.d();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
	    // Back first closes an open chat panel; with chat hidden it asks whether to leave. Back is
	    // always consumed by returning true.
	    switch(keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if(chatShown) {
				setChatVisible(false);
			} else {
				showGameEndDialog();
			}
			break;
	    default:
	    	ret = super.onKeyDown(keyCode, event);
	    }
	    return ret;
	}

	/**
	 * Quits the game, clears it from the application context, lets the subclass release its
	 * resources, then closes the screen.
	 */
	public final void exitGame() {
		if(game != null) {
		    game.quit();
		}
		dominoContext.setGame(null);
		releaseGame();
		finish();
	}

	@Override
	public final void onPiecePlayed(Player player, Piece move, boolean forced) {
		// Forced plays make no sound, and the sound is posted to the handler instead of played
		// inside the callback.
		if(soundEnabled == true && !forced) {
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					soundPool.play(soundIds[0], 1f, 1f, 1, 0, 1f);
				}
			});
		}
	}
	
	@Override
	public void onMove(Player player, Move bones) {
		if(soundEnabled == true) {
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					soundPool.play(soundIds[1], 1f, 1f, 1, 0, 1f);
				}
			});
		}
	}
	
    @Override
    public final void onPlayerChanged(Player player) {
		refreshChatView();
    }

    protected final synchronized void showEndDialog(final Player me, final int status) {
    	final GameStatus gameStatus = game.getStatus();
		final Player[] players = game.getPlayers();
		// Copies each player's pieces into a plain array now, so the dialog shown 1.5 seconds
		// later gets the pieces as they stood at this call.
		final Piece[][] moves = new Piece[players.length][];
		for(int i = 0; i < players.length; i++) {
			CopyOnWriteArrayList<Piece> movesList = game.getPieces(players[i]);
			moves[i] = new Piece[movesList.size()];
			for(int j = 0; j < movesList.size(); j++) {
				moves[i][j] = movesList.get(j);
			}
		}
    	final int diagTitle;
    	final String winnerName;
    	final int score;
		// ENDED means the whole game is over; any other status counts as a round end, which picks
		// both the message and the button label.
		final int type = gameStatus == GameStatus.ENDED ? R.string.msg_won_game : R.string.msg_won_round;
		final int msgBtn = gameStatus == GameStatus.ENDED ? R.string.btn_leave : R.string.btn_continue;
    	// Status 0 or 3 gives the normal end title and 1 the blocked end title; every other value
    	// gives the opponents-left title, the same for rounds and games.
    	switch(status) {
    	case 0:
    	case 3:
    		diagTitle = gameStatus == GameStatus.ENDED
    				? R.string.diag_title_game_end
    				: R.string.diag_title_round_end;
    		break;
    	case 1:
    		diagTitle = gameStatus == GameStatus.ENDED
    				? R.string.diag_title_game_end_blocked
    				: R.string.diag_title_round_end_blocked;
    		break;
		default:
	    	diagTitle = R.string.diag_title_game_end_opponents_left;
    	}
		score = me.getScore();
		// Only a finished game looks up the winner; after a round the local player's name is
		// passed as winnerName.
		if(gameStatus == GameStatus.ENDED) {
			Player winner = game.getWinner();
			winnerName = winner.name;
			tracker.a("Game", "Game ended", game.gameType + "");
		} else {
			winnerName = me.name;
		}
    	pendingRunnable = new Runnable() {
			
			@Override
			public void run() {
		        StyledDialog msgDialog = new SimpleDialog(GameAct.this, 
	    				GameAct.this, 
	    				getResources().getString(diagTitle),
	    				getResources().getString(msgBtn),
	    				winnerName,
	    				getResources().getString(type),
	    				players,
	    				me,
	    				score,
	    				moves,
	    				gameStatus);
		        msgDialog.show();
			}
    	};

		// The dialog appears 1500 ms later, and the runnable is stored in pendingRunnable so
		// onDestroy can remove it.
		handler.postDelayed(pendingRunnable, 1500);
    }
    
    private synchronized void showGameEndDialog() {
    	// The dialog is built on first use and reused; its button labels are set again on each
    	// call and it is shown through the handler.
    	if(gameEndDialog == null) {
        	gameEndDialog = new GameEndDialog(this, this, 
            		getResources().getString(R.string.diag_game_end_title), 
            		getResources().getString(R.string.diag_game_end));	
    	}
        gameEndDialog.setPositiveText(getResources().getString(R.string.btn_leave));
        gameEndDialog.setNegativeText(getResources().getString(R.string.btn_return));
        handler.post(new Runnable() {
			
			@Override
			public void run() {
				gameEndDialog.show();
			}
		});
    }
    
	@Override
	public final void onTurn(Player playerToGo) {
	}

	private void setChatVisible(boolean visibility) {
		AppLog.debug("domino", "GameAct: show chat " + visibility);
		chatShown = visibility;
		refreshChatView();
	}
	
	private void refreshChatView() {
		// The values are captured on the calling thread and applied in the posted runnable; the
		// open-chat button shows only in multiplayer games.
		final boolean showButton = !game.isSinglePlayer();
		final boolean showChat = chatShown;
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				openChatButton.setVisibility(showButton ? View.VISIBLE : View.GONE);
		    	if(showChat) {
		    		chatView.setVisibility(View.VISIBLE);
		    	} else {
		    		chatView.setVisibility(View.GONE);
		    	}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The open-chat button starts the separate chat screen rather than toggling the inline
		// panel.
		if(v == openChatButton) {
			ChatAct.start(GameAct.this);
		}
		if(v == sendButton) {
			sendChatMessage(v);
		}
	}
	
	protected abstract void sendMessage(String msg);

	@Override
	public final void toggleChat() {
		setChatVisible(!chatShown);
	}
	
	private void sendChatMessage(View v) {
		String msg = chatInput.getText().toString();
		// Empty text is not sent, but the field is still cleared, the panel hidden and the
		// keyboard closed.
		if(msg.length() > 0) {
			sendMessage(msg);
		}
		chatInput.setText("");
		setChatVisible(false);
		AppUtils.hideKeyboard(GameAct.this, v);
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean ret = false;
		// Enter is matched without checking the key action, so both its down and up events land
		// here; the second finds the field already empty and sends nothing.
		if(event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			sendChatMessage(v);
			ret = true;
		} 
		return ret;
	}

	public abstract void initGame();
	
	public final boolean isActive() {
		return active;
	}
	
	public abstract void releaseGame();

}
