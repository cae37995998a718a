package com.galvotix.dominoes.gameview;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.galvotix.dominoes.R;
import com.galvotix.game.Bone;

/**
 * Renders a hand of bones into one bitmap for the round-end dialog.
 */
public class BoneBitmapFactory {

	private static final int[] pipDrawableIds = { R.drawable.pips_1_32, R.drawable.pips_2_32, R.drawable.pips_3_32, R.drawable.pips_4_32, R.drawable.pips_5_32, R.drawable.pips_6_32 };

	public static Bitmap buildBonesBitmap(Resources r, Bone[] bones) {
		Bitmap bg = BitmapFactory.decodeResource(r, R.drawable.bone_bg_dialog);
		// At most 8 bones get slots of their own; of the extra bones only the ninth shows, in the
		// trailing slot.
		int boneCount = bones.length > 8 ? 8 : bones.length;
		int boneSize = bg.getWidth();
		int elementSize = bg.getHeight();
		// Each slot is 5% wider than a bone, plus 1px, with one slot more for the trailing one; e.g.
		// 8 bones of 32px give 9*32*1.05+1 = 303px. Empty hands keep that one slot.
		int width = (int) ((boneCount + 1) * boneSize * 1.05f + 1.0f);

		Bitmap b = Bitmap.createBitmap(width, elementSize, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(b);
		Paint paint = new Paint();
		paint.setAlpha(125);
		Bitmap[] pips = new Bitmap[6];

		int pipSize = (int) (boneSize * 0.9f);
		// Runs to boneCount inclusive for the trailing empty slot; with more than 8 bones, index 8
		// is drawn as a ninth bone in that slot.
		for (int i = 0; i <= boneCount; i++) {
			float offset = i * (boneSize * 1.05f);
			if (i == bones.length) {
				// empty slot after the last bone, drawn semi-transparent
				canvas.drawBitmap(bg, offset, 0, paint);
			} else {
				Bone bone = bones[i];
				canvas.drawBitmap(bg, offset, 0, null);
				if (bone.pipsA > 0) {
					Bitmap pipA = getPipBitmap(r, pips, pipSize, bone.pipsA);
					canvas.drawBitmap(pipA, ((boneSize - pipSize) / 2.0f) + offset, (boneSize - pipSize) / 2.0f, null);
				}
				if (bone.pipsB > 0) {
					Bitmap pipB = getPipBitmap(r, pips, pipSize, bone.pipsB);
					// The second half's pips start at the vertical midpoint of the bone image.
					canvas.drawBitmap(pipB, offset + ((boneSize - pipSize) / 2.0f), elementSize / 2.0f, null);
				}
			}
		}
		// Scaled pip bitmaps live only for this call and are freed once drawing is done.
		for (Bitmap pip : pips) {
			if (pip != null) {
				pip.recycle();
			}
		}
		bg.recycle();
		return b;
	}

	/**
	 * Caches one scaled bitmap per pip value; pipId must be 1..6.
	 */
	private static Bitmap getPipBitmap(Resources r, Bitmap[] pips, int pipSize, int pipId) {
		if (pips[pipId - 1] == null) {
			Bitmap decoded = BitmapFactory.decodeResource(r, pipDrawableIds[pipId - 1]);
			Bitmap scaled = Bitmap.createScaledBitmap(decoded, pipSize, pipSize, true);
			pips[pipId - 1] = scaled;
			// createScaledBitmap may return its input when no scaling is needed, so that one is
			// not recycled here.
			if (decoded != scaled) {
				decoded.recycle();
			}
		}
		return pips[pipId - 1];
	}
}
