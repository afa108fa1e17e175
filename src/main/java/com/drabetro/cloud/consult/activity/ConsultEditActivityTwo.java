package com.drabetro.cloud.consult.activity;

import android.content.Intent;
import android.widget.TextView;

import com.drabetro.cloud.activities.ConsultPoliticsEditActivity;
import com.drabetro.cloud.consult.ConsultTitleHelper;
import com.drabetro.cloud.entities.ContentEditEnum;
import com.drabetro.jnxw.R;

import de.greenrobot.event.EventBus;

/**
 * The question form opened from the consult home ("consult_title" names the module): the
 * question form under the module's title. Once the question is sent, the page that offers to ask
 * again or to see the ranking follows.
 */
public class ConsultEditActivityTwo extends ConsultPoliticsEditActivity {

    @Override
    protected void initView() {
        super.initView();
        TextView titleText = findView(R.id.tx_indicatorcentra);
        titleText.setText(ConsultTitleHelper.getConsultTitle(this));
        EventBus.getDefault().register(this, "onConsultSent", ContentEditEnum.class);
    }

    public void onConsultSent(ContentEditEnum event) {
        if (event == ContentEditEnum.CONSULT_ADD) {
            Intent intent = new Intent(this, ConsultCompleteActivity.class);
            intent.putExtra("consult_title", ConsultTitleHelper.getConsultTitle(this));
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
