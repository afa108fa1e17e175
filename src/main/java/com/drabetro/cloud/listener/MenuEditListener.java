package com.drabetro.cloud.listener;

import com.drabetro.cloud.entities.MenuChildEntity;

/**
 * Told by the channel grid while the user edits the channel list.
 */
public interface MenuEditListener {
    void onEditStateChanged(boolean editing);

    void onItemRemoved(MenuChildEntity entity);
}
