/*
 * Shows a news special: the NewItem from the intent is passed as the entity argument to a
 * special-list fragment chosen by template, where 5 or higher gets the Five variant. The activity
 * forwards lifecycle events to that fragment, resuming its video on resume, pausing it on pause
 * and releasing its resources on destroy. The right title button resets the fragment's bottom
 * view.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.fragments.BaseNewsSpecialFragment;
import com.drabetro.cloud.fragments.FiveNewsSpecialFragment;
import com.drabetro.cloud.fragments.NewsSpecialFragment;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.jnxw.R;

public class SpecialItemActivity extends BaseFragmentActivity {

    private TextView closeText;
    private TextView rightText;

    private NewItem newItem;
    private BaseNewsSpecialFragment newsFragment;

    @Override
	protected int getLayoutId() {
		return R.layout.aty_special;
	}

	@Override
	protected void initData(Bundle bundle) {
		newItem = (NewItem) getIntent().getSerializableExtra("newItem");
	}

	@Override
	protected void initView() {
        TitleView titleView = (TitleView) findView(R.id.title_view);
        titleView.setTitle(R.string.special);
        closeText = (TextView) findView(R.id.close_text);
        closeText.setVisibility(View.GONE);
        closeText.setOnClickListener(this);
        titleView.showShareIcon();
        rightText = (TextView) findView(R.id.title_right);
        rightText.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(this);

	}

	@Override
	protected void afterViewInit() {
		// The fragment is created here rather than in initView; the lifecycle methods check it for
		// null before using it.
		newsFragment = createNewsFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("entity", newItem);
		newsFragment.setArguments(bundle);
		getSupportFragmentManager().beginTransaction().replace(
				R.id.special_frame, newsFragment).commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
            case R.id.title_right:
                newsFragment.resetBottomView();
                break;

		default:
			break;
		}
	}

    @Override
    protected void onResume() {
        super.onResume();
        if (newsFragment != null) {
            newsFragment.resumeVideo();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (newsFragment != null) {
            newsFragment.pauseVideo();
        }
    }

    @Override
    protected void onDestroy() {
        // The base class is destroyed first, then the fragment is asked to release its resources.
        super.onDestroy();
        if (newsFragment != null) {
            newsFragment.releaseResources();
        }

    }

    private BaseNewsSpecialFragment createNewsFragment() {
        if (TemplateManager.getTemplates(this) >= 5)
            return new FiveNewsSpecialFragment();
        else
            return new NewsSpecialFragment();
    }
}
