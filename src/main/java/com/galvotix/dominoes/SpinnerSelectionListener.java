/*
 * Remembers one menu spinner's chosen position in the default SharedPreferences and returns it
 * when the menu is rebuilt; each selection also makes the menu re-check the strength spinner. The
 * constructor calls menu.getActivity(), so the fragment must be attached.
 */
package com.galvotix.dominoes;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;

class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

    final SinglePlayerMenuFragment menu;
    private final String prefKey;
    private SharedPreferences prefs;

    SpinnerSelectionListener(SinglePlayerMenuFragment menu, String prefKey) {
        this.menu = menu;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(menu.getActivity().getApplicationContext());
        this.prefKey = prefKey;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
                               int pos, long id) {
        // Save selection
        SharedPreferences.Editor editor = prefs.edit();
        // Saved with commit, which writes before returning.
        editor.putInt(this.buildPrefKey(), pos);
        editor.commit();

        // Update strength field
        menu.updateStrengthEnabled();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Do nothing.
    }

    private String buildPrefKey() {
        // For example, sp_count yields dominoes_sp_index_sp_count.
        return "dominoes_sp_index_" + prefKey;
    }

    public int getSavedIndex() {
        // Returns 0, the first item, when nothing has been saved yet.
        return prefs.getInt(this.buildPrefKey(), 0);
    }
}
