package com.drabetro.cloud.listener;

import com.drabetro.cloud.entities.PersonalServiceItemEntity;

/**
 * Told while the user edits the list of subscribed services.
 */
public interface ServiceChangeListener {
    void onServiceRemoved(PersonalServiceItemEntity item);

    void onServiceStateChanged(boolean changed);
}
