package com.drabetro.cloud.activities;

import com.drabetro.cloud.fragments.CardNewsContainers;
import com.drabetro.cloud.fragments.NewsContainers;

/**
 * Card home screen (template 4): the tab home, with CardNewsContainers (card rows under a search
 * bar that hides on swipe-up) for content.
 */
public class HomeAppCardActivity extends HomeAppTabActivity {
    @Override
    protected NewsContainers createNewsContainer() {
        return new CardNewsContainers();
    }
}
