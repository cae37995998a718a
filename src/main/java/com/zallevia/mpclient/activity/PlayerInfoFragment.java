/*
 * Header fragment for one player: it shows name, small avatar and rating, and a tap opens the
 * avatar screen, the profile or a popup menu built by a subclass. It subscribes to the server's
 * player cache and player updates on attach and drops them on server detach. Each update for the
 * shown playerId is wrapped in a NameUpdater, RatingUpdater, AvatarUpdater or StatusUpdater and
 * posted to the handler, and that Runnable then touches the views. onActivityReady seeds the views
 * from cached data through the same update methods, so playerId must be set before it runs.
 */
package com.zallevia.mpclient.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallevia.mpclient.Enums;
import com.zallevia.mpclient.ProfileInfoPkg;
import com.zallevia.mpclient.R;
import com.zallevia.mpclient.SetNameResult;
import com.zallevia.mpclient.activity.profile.AvatarAct;
import com.zallevia.mpclient.activity.profile.Profile;
import com.zallevia.mpclient.callback.PlayerDataCache;
import com.zallevia.mpclient.callback.PlayerUpdateListener;
import com.zallevia.mpclient.callback.ProfileListener;

public abstract class PlayerInfoFragment extends ServerFragment implements View.OnClickListener, PlayerUpdateListener, ProfileListener {
	public ViewGroup avatarLayout;
	
	protected ViewGroup nameLayout;
	protected ViewGroup moreLayout;
	
	protected ImageView avatarView;
	protected TextView nameView;
	protected TextView ratingView;
	
	protected PopupList moreMenu;
	
	protected LinearLayout headerButtons;
	
	protected SharedPreferences prefs;
	
	protected boolean restored = false;
	/**
	 * While this stays negative, onActivityReady seeds nothing.
	 */
	public long playerId = -1L;
	
	public void setPlayerId(long playerId) {
		this.playerId = playerId;
	}
	
	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		super.onCreateContent(savedInstanceState);
		restored = savedInstanceState != null;
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.frag_player_info;
	}
	
	@Override
	protected void onAttachActivity(Activity activity) {
		super.onAttachActivity(activity);
		// Retained, so this instance keeps its playerId and registrations when the activity is
		// re-created.
		this.setRetainInstance(true);
		prefs = this.activity.getSharedPreferences("prefs_mp", Context.MODE_PRIVATE);
		
		// Registered on each attach; onServerDetach removes both listeners.
		server.getPlayerCache().addListener(this);
		server.addPlayerListener(this);
	}
	
	/**
	 * Inflates a player_info_view slot, adds an ImageView with the given resource to it and
	 * inserts the slot at index 0, so the newest slot comes first. bindViews must have set
	 * headerButtons before this is called.
	 */
	protected ViewGroup addImageSlot(int imageRes) {
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// attachToRoot is false so the layout params come from headerButtons while the view is
		// added by hand below.
		ViewGroup v = (ViewGroup) inflater.inflate(R.layout.player_info_view, headerButtons, false);
		
		ImageView imageView = new ImageView(getActivity());
		imageView.setImageResource(imageRes);
		v.addView(imageView);
		
		headerButtons.addView(v, 0);
		
		return v;
	}
	
	@Override
	protected void bindViews(View root) {
		headerButtons = (LinearLayout) root.findViewById(R.id.container_header_buttons);
		avatarLayout = (LinearLayout) root.findViewById(R.id.lay_avatar);
		nameLayout = (LinearLayout) root.findViewById(R.id.lay_name);
		moreLayout = (LinearLayout) root.findViewById(R.id.lay_more);
		
		avatarView = (ImageView) root.findViewById(R.id.avatar);
		nameView = (TextView) root.findViewById(R.id.txt_name);
		ratingView = (TextView) root.findViewById(R.id.txt_rating);
		
		moreLayout.setOnClickListener(this);
		nameLayout.setOnClickListener(this);
		avatarLayout.setOnClickListener(this);
	}
	
	@Override
	protected void onActivityReady() {
		// Each cached value is applied only when present: a null name or avatar and a negative
		// rating are skipped.
		if (playerId >= 0) {
			PlayerDataCache plc = server.getPlayerCache();
			String name = plc.getName(playerId);
			if (name != null) {
				onTextUpdate(playerId, name);
			}
			Bitmap avatar = plc.getSmallImage(playerId);
			if (avatar != null) {
				onImageLoaded(playerId, avatar);
			}
			int rating = plc.getRating(playerId);
			if (rating >= 0) {
				onIntUpdate(playerId, rating);
			}
		}
	}
	
	@Override
	protected void onServerDestroy() {
	
	}
	
	@Override
	protected void onServerDetach() {
		super.onServerDetach();
		server.getPlayerCache().removeListener(this);
		server.removePlayerListener(this);
		// The menu is dismissed and cleared so that onClick builds a fresh one after the next
		// attach.
		if (moreMenu != null) {
			moreMenu.dismiss();
			moreMenu = null;
		}
	}
	
	protected abstract PopupList createMoreMenu();
	
	@Override
	public void onClick(View v) {
		if (v == avatarLayout) {
			AvatarAct.start(activity, playerId);
		}
		if (v == nameLayout) {
			Profile.start(getActivity(), playerId);
		}
		if (v == moreLayout) {
			// The menu is built on the first tap and reused after that.
			if (moreMenu == null) {
				moreMenu = createMoreMenu();
			}
			moreMenu.show(v);
		}
	}
	
	@Override
	public void onStatusUpdate(long playerId, Enums.PlayerStatus status) {
		if (playerId == this.playerId) {
			// Every update checks the id first, and view changes happen only inside the Runnables
			// posted to handler.
			handler.post(new StatusUpdater(this));
		}
	}
	
	@Override
	public void onTextUpdate(long playerId, String text) {
		if (playerId == this.playerId) {
			handler.post(new NameUpdater(this, text));
		}
	}
	
	@Override
	public void onIntUpdate(long playerId, int value) {
		if (playerId == this.playerId) {
			handler.post(new RatingUpdater(this, value));
		}
	}
	
	@Override
	public void onImageUpdate(long playerId, Bitmap bm) {
	
	}
	
	@Override
	public void onImageLoaded(long playerId, Bitmap bm) {
		if (playerId == this.playerId) {
			// No avatar is posted before bindViews has set avatarView.
			if (avatarView != null) {
				handler.post(new AvatarUpdater(this, playerId, bm));
			}
		}
	}
	
	/**
	 * Opens the popup as if moreLayout were tapped, so menu creation stays in onClick.
	 */
	public void showMoreMenu() {
		onClick(moreLayout);
	}
	
	@Override
	public void onSetNameResult(SetNameResult result) {
		// not used
	}
	
	@Override
	public void onProfileInfo(ProfileInfoPkg pkg) {
		// Routed through onTextUpdate so that profile info for another player is ignored.
		onTextUpdate(pkg.mIdPlayer, pkg.mName);
	}
	
}
