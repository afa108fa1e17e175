/*
 * Extends RecyclerEvents, whose dataList holds the rows; appendList adds later pages after them.
 * Each row is bound by finding its views by id: title, date, a signed amount coloured by type, and
 * a last text chosen by the listType given at construction.
 */
package com.drabetro.cloud.redenvelopes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cmstopcloud.librarys.views.refresh.RecyclerEvents;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.redenvelopes.bean.WithdrawItemBean;
import com.drabetro.cloud.redenvelopes.utils.AmountFormatter;
import com.drabetro.jnxw.R;

import java.util.List;

/**
 * Rows of the account's records. For the balance records ("balancelist") a prize (type 1) adds
 * to the balance and a withdrawal takes from it, and each row shows the balance after it; for the
 * withdrawal records ("withdrawlist") each row shows the withdrawal's state (0 in review,
 * 1 done, otherwise failed).
 */
public class WithdrawListAdapter extends RecyclerEvents<WithdrawItemBean> {
    /**
     * The type value of a prize; any other type is shown as money taken out.
     */
    private static final int TYPE_PRIZE = 1;

    private final String listType;

    public WithdrawListAdapter(Context context, String listType) {
        super(context);
        this.listType = listType;
    }

    public WithdrawItemBean getItem(int position) {
        return dataList.get(position);
    }

    /**
     * Adds a further page after the rows shown.
     */
    public void appendList(List<WithdrawItemBean> list) {
        if (list != null) {
            dataList.addAll(list);
        }
        // Notifies even for a null page, so the list is redrawn either way.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerViewWithHeaderFooter.BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewWithHeaderFooter.BaseViewHolder(
                LayoutInflater.from(context).inflate(R.layout.adapter_withdraw_list_item, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerViewWithHeaderFooter.BaseViewHolder holder, int position) {
        WithdrawItemBean bean = dataList.get(position);
        View itemView = holder.itemView;
        ((TextView) itemView.findViewById(R.id.adapter_withdraw_title)).setText(bean.getTitle());
        ((TextView) itemView.findViewById(R.id.adapter_withdraw_date)).setText(bean.getCreated_at());
        TextView amountView = (TextView) itemView.findViewById(R.id.adapter_withdraw_amount);
        boolean income = bean.getType() == TYPE_PRIZE;
        // The sign comes from the type and the digits from format: a prize of 5.5 shows "+5.50", a
        // withdrawal of 20 shows "-20.00".
        amountView.setText((income ? "+" : "-") + AmountFormatter.format(bean.getAmount()));
        // Prize rows take the colour 0xFFF55D40, as the dialogs' confirm and close buttons do;
        // other rows take 0xFF333333.
        amountView.setTextColor(income ? 0xFFF55D40 : 0xFF333333);
        TextView stateView = (TextView) itemView.findViewById(R.id.adapter_withdraw_state);
        // The constant is compared first, so a null listType falls to the balance branch.
        if ("withdrawlist".equals(listType)) {
            switch (bean.getStatus()) {
                case 0:
                    stateView.setText(R.string.under_review);
                    break;
                case 1:
                    stateView.setText(R.string.withdraw_success);
                    break;
                // Every status other than 0 and 1 shows as failed, for example 2 or -1.
                default:
                    stateView.setText(R.string.withdraw_fail);
                    break;
            }
        } else {
            // The balance also gets two decimals, so 12.5 appears as 12.50 inside the balance
            // text.
            stateView.setText(context.getString(R.string.withdraw_list_balance, AmountFormatter.format(bean.getBalance())));
        }
    }
}
