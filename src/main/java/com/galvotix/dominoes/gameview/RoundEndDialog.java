/*
 * Shows end-of-round or end-of-game results. It shows the winner message, then a row per player
 * with their name, total points, with the winner's marked by the round score, and an image of
 * their remaining bones built by BoneBitmapFactory. The bone bitmaps are created in onBodyReady
 * and recycled in dismiss. Accepting clears the owner's roundEndDialog and exits the game only
 * when the status is ENDED.
 */
package com.galvotix.dominoes.gameview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevia.mpclient.dialog.BaseDialog;
import com.galvotix.dominoes.R;
import com.galvotix.game.Bone;
import com.galvotix.game.GameStatus;
import com.galvotix.game.Player;

class RoundEndDialog extends BaseDialog {
		final String endMessage;
		final int messageRes;
		final Player[] players;
		final long winnerId;
		final int roundScore;
		final Bone[][] playerBones;
		final GameStatus status;
		final GameActivityBase outer;

		RoundEndDialog(GameActivityBase gameActivityBase, Activity context, String title, int customLayoutId, final String endMessage, int messageRes, final Player[] players, final long winnerId, final int roundScore, final Bone[][] playerBones, GameStatus status) {
			super(context, title, customLayoutId);
			this.outer = gameActivityBase;
			this.endMessage = endMessage;
			this.messageRes = messageRes;
			this.players = players;
			this.winnerId = winnerId;
			this.roundScore = roundScore;
			this.playerBones = playerBones;
			this.status = status;
		}

		@Override
		public void onBodyReady() {
			super.onBodyReady();
			((TextView) findViewById(R.id.msg_end)).setText(endMessage + " " + outer.getResources().getString(messageRes));
			// hide the rows of missing players (fall-through intended)
			switch (players.length) {
				// With 1 player, rows 2 to 4 are hidden; with 2, rows 3 and 4; with 3, row 4; with
				// 4 or more, none.
				case 1:
					findViewById(R.id.row_2).setVisibility(View.GONE);
				case 2:
					findViewById(R.id.row_3).setVisibility(View.GONE);
				case 3:
					findViewById(R.id.row_4).setVisibility(View.GONE);
			}
			for (int i = 0; i < players.length; i++) {
				// The winner's score gets the round score in front, e.g. a round score of 15 and
				// 120 points display as "(+15) 120".
				final String addedPointsIndicator = players[i].playerId == winnerId ? "(+" + roundScore + ") " : "";
				((TextView) findViewById(GameActivityBase.scoreIds[i])).setText(addedPointsIndicator + players[i].getPoints());
				((TextView) findViewById(GameActivityBase.nameIds[i])).setText(players[i].playerName);
				Bitmap b;
				// Each call builds a new bitmap per player, and this dialog owns it until dismiss
				// recycles it.
				b = BoneBitmapFactory.buildBonesBitmap(outer.getApplicationContext().getResources(), playerBones[i]);
				((ImageView) findViewById(GameActivityBase.bonesIds[i])).setImageBitmap(b);
			}
		}

        @Override
        public void dismiss() {
            super.dismiss();
			// Each bitmap is detached from its ImageView before it is recycled, so the view never
			// draws a recycled bitmap.
			for (int i = 0; i < players.length; i++) {
				ImageView iv = (ImageView) findViewById(GameActivityBase.bonesIds[i]);
				Drawable d = iv.getDrawable();
				if (d != null && d instanceof BitmapDrawable) {
					BitmapDrawable bd = (BitmapDrawable) d;
					Bitmap b = bd.getBitmap();
					iv.setImageBitmap(null);
					if (b != null && !b.isRecycled()) {
						b.recycle();
					}
				}
			}
        }

        @Override
		public void onPositive() {
			outer.roundEndDialog = null;
			cancel();
			// Only ENDED exits the game; after a round the dialog just closes so play can go on.
			switch (status) {
				case ENDED:
					//exit game
					outer.exit();
					break;
				default:
					break;
			}
		}
	}
