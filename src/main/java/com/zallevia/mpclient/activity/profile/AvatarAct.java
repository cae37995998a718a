/*
 * Shows one player's full avatar image, and offers one button whose action depends on whose
 * profile it is: the local player can upload a new avatar, anyone else can be reported. The player
 * id comes from the "player" extra, and the image comes from the shared player cache. A listener
 * on that cache reloads the image through AvatarRefreshTask whenever an image update arrives. An
 * upload runs in order: accepting the terms dialog opens the system picker (request 11),
 * onActivityResult hands the returned URI to loadImage, which decodes a downsampled bitmap, and
 * uploadAvatar shrinks that bitmap to 160 pixels on its longer side, encodes it as PNG and sends
 * it to the server.
 */
package com.zallevia.mpclient.activity.profile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.zallevia.mpclient.Enums.PlayerStatus;
import com.zallevia.mpclient.MPConfig;
import com.zallevia.mpclient.R;
import com.zallevia.mpclient.activity.ServerActivity;
import com.zallevia.mpclient.activity.TextInputAct;
import com.zallevia.mpclient.callback.PlayerDataCache;
import com.zallevia.mpclient.callback.PlayerUpdateListener;
import com.zallevia.mpclient.dialog.BaseDialog;
import com.zallevia.mpclient.log.MpLog;
import com.galvotix.core.codec.ByteEncoder;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class AvatarAct extends ServerActivity implements OnClickListener, PlayerUpdateListener
{
    private ImageView avatarView;
    private Button    reportButton;

    /**
     * Shared with the server; this activity registers as its listener in initContent and must
     * remove itself again in onServerDestroy.
     */
    private PlayerDataCache avatarCache;

    /**
     * Created on the first update click and then reused; dismissed and cleared when the server is
     * destroyed.
     */
    protected BaseDialog termsDialog;
    /**
     * Package-private so AvatarRefreshTask can compare it with the id of an update; -1 when the
     * intent carries no "player" extra.
     */
    long       playerId;

    private static int requestPickImage = 1;
    private static int requestPickPersistentImage = 2;

    @Override
    protected void initContent(Bundle savedInstanceState)
    {
        avatarCache = server.getPlayerCache();
        avatarCache.addListener(this);
        playerId = getIntent().getLongExtra("player", -1);
        MpLog.logInfo("AvatarAct: player "+playerId+", local "+server.getLocalGuid());
        avatarView = (ImageView)findViewById(R.id.avatar);
        reportButton = (Button)findViewById(R.id.btn);
        reportButton.setOnClickListener(this);
        // The local id is compared with the shown id here to pick the label, and onClick repeats
        // the same test to pick the action, so the two must stay in step.
        reportButton.setText(server.getLocalGuid() == playerId ? R.string.update : R.string.report);
        loadAvatar();
    }

    final void loadAvatar()
    {
        // Falls back to the bundled default avatar whenever the cache returns null for this
        // player.
        Bitmap imgBmp = avatarCache.getFullImage(playerId);
        if(imgBmp != null)
            avatarView.setImageBitmap(imgBmp);
        else
            avatarView.setImageResource(R.drawable.avatar_std_white);
    }

    @Override
    protected void onServerDestroy()
    {
        avatarCache.removeListener(this);
        if(termsDialog != null)
        {
            termsDialog.dismiss();
            termsDialog = null;
        }
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.avatar;
    }

    @Override
    public void onClick(View v)
    {
        if(v == reportButton)
        {
            if(server.getLocalGuid() == playerId)
            {
                if(termsDialog == null)
                    termsDialog = createTermsDialog(this);
                termsDialog.show();
            }
            else
            {
                // Request code 5 matches the branch in onActivityResult that turns the returned
                // "text" extra into a report.
                TextInputAct.startForResult(self, 5, getResources().getString(R.string.report_title), "", true);
            }
        }
    }

    /**
     * Called from AvatarTermsDialog.onPositive; any image type may be picked, and the result comes
     * back under request code 11.
     */
    final void launchImagePicker()
    {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, 11);
    }

    @Override
    public void onTextUpdate(long id, String text)
    {
    }

    @Override
    public void onIntUpdate(long id, int value)
    {
    }

    @Override
    public void onImageUpdate(long id, Bitmap image)
    {
        // The update may be for any player in the cache; the task checks the id only when it runs
        // on the handler.
        handler.post(new AvatarRefreshTask(this, id));
    }

    @Override
    public void onImageLoaded(long id, Bitmap image)
    {
    }

    @Override
    public void onStatusUpdate(long id, PlayerStatus status)
    {
    }

    public static void start(Activity activity, long playerId)
    {
        Intent i = new Intent(activity, AvatarAct.class);
        i.putExtra("player", playerId);
        i.putExtra("ud", System.currentTimeMillis());
        activity.startActivity(i);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data)
    {
        super.onActivityResult(reqCode, resultCode, data);

        // Cancelled pickers and input screens return a code other than RESULT_OK and are ignored
        // entirely.
        if (resultCode == Activity.RESULT_OK)
        {
            if (reqCode == 11)
            {
                MpLog.logInfo("PlayerInfoFrag: image chooser returned");
                Uri imgUri = data.getData();
                loadImage(imgUri);
            }
            if (reqCode == 12)
            {
                MpLog.logInfo("PlayerInfoFrag: image chooser returned");
                Uri imgUri = data.getData();
                // Keeps only the read-grant bit of the returned flags, so the persistable
                // permission requested is read access alone.
                final int takeFlags = data.getFlags()
                        & Intent.FLAG_GRANT_READ_URI_PERMISSION;
                getContentResolver().takePersistableUriPermission(imgUri, takeFlags);
                loadImage(imgUri);
            }
            if (reqCode == 5)
            {
                String reportMsg = data.getStringExtra("text");
                // Report text comes back from TextInputAct under request code 5.
                server.reportPlayer(playerId, MPConfig.REPORT_TYPE_OTHER, reportMsg);
                Toast.makeText(self, getResources().getString(R.string.report_sent), Toast.LENGTH_LONG).show();
            }
        }
    }

    private BaseDialog createTermsDialog(Activity parent)
    {
        Resources r = parent.getResources();
        // The dialog keeps a reference to this activity so that its accept button can call
        // launchImagePicker.
        final BaseDialog termsDialog = new AvatarTermsDialog(this, parent, r.getString(R.string.pic_terms_title), r.getString(R.string.pic_terms));
        termsDialog.setPositiveText(R.string.btn_accept);
        termsDialog.setNegativeText(R.string.btn_return);
        return termsDialog;
    }

    private void loadImage(Uri imgUri)
    {
        try
        {
            // The first pass decodes only the bounds, which fills outWidth and outHeight without
            // allocating pixels; the stream cannot be rewound, so the second pass opens the URI
            // again.
            final InputStream boundsStream = getContentResolver().openInputStream(imgUri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(boundsStream, null, options);
            MpLog.logInfo("AvatarAct: loaded bitmap w " + options.outWidth + " h " + options.outHeight);

            // smallest sample size that keeps both sides at or below the limit
            int inSampleSize = 1;
            final int MAX_DIMENSION = 480;
            final int tgtW = options.outWidth;
            final int tgtH = options.outHeight;
            // Stops at the first size whose next step would bring both sides to 480 or below: a
            // 2000x1500 image tests 1000, 666 and 500 against 480 and ends at 4, and an image at
            // most 960 on each side keeps 1.
            while (tgtW / (inSampleSize + 1) > MAX_DIMENSION || tgtH / (inSampleSize + 1) > MAX_DIMENSION)
            {
                inSampleSize++;
            }
            boundsStream.close();

            options = new BitmapFactory.Options();
            options.inSampleSize = inSampleSize;
            final InputStream imageStream = getContentResolver().openInputStream(imgUri);
            Bitmap webBmp = BitmapFactory.decodeStream(imageStream, null, options);
            imageStream.close();

            // A file the platform cannot decode gives no bitmap, and nothing is uploaded.
            if (webBmp != null)
                uploadAvatar(webBmp);
            else
                Toast.makeText(this, "Could not open image.", Toast.LENGTH_LONG).show();

        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            Toast.makeText(this, "Could not open image.", Toast.LENGTH_LONG).show();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            Toast.makeText(this, "Could not open image.", Toast.LENGTH_LONG).show();
        }
        catch(SecurityException e)
        {
            e.printStackTrace();
            Toast.makeText(this,"Could not open image (security exception).", Toast.LENGTH_LONG).show();
        }
    }

    private void uploadAvatar(Bitmap bmp)
    {
        // Maps the longer side to 160 pixels: 480x320 gives d = 160/480, about 0.333, and comes
        // out near 160x107; a 100x50 image gives d = 1.6 and is scaled up to 160x80.
        float d = bmp.getWidth() > bmp.getHeight() ? (160.0F / (float) bmp.getWidth()) : (160.0F / (float) bmp.getHeight());
        Matrix m = new Matrix();
        m.postScale(d, d);
        m.setScale(d, d);
        Bitmap newMap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
        // createBitmap can return the source itself when nothing changes, so the source is
        // recycled only when a separate bitmap was made.
        if (bmp != newMap)
            bmp.recycle();

        ByteArrayOutputStream osTiny = null;
        osTiny = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 does not change the bytes.
        newMap.compress(Bitmap.CompressFormat.PNG, 100, osTiny);
        byte imgBuf[] = osTiny.toByteArray();

        String encString = ByteEncoder.encode(imgBuf);
        MpLog.logInfo("AvatarAct: encoded string size: " + encString.getBytes().length);

        // This activity does not show the uploaded image itself; the view changes only when an
        // image update from the cache reaches onImageUpdate.
        server.send(new String[]{"p", "simg", encString});

        if (osTiny != null)
        {
            try
            {
                osTiny.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        newMap.recycle();
    }
}
