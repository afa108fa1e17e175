package com.drabetro.cloud.politicalofficialaccount.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drabetro.cloud.adapters.BaseListAdapter;
import com.drabetro.cloud.politicalofficialaccount.entity.POAItemEntity;
import com.drabetro.cloud.politicalofficialaccount.view.POAAnswerView;
import com.drabetro.cloud.politicalofficialaccount.view.POAQuestionView;
import com.drabetro.jnxw.R;

import java.util.List;

/**
 * Questions to a government account: each row shows the question (its pictures folded into a
 * hint) and, when the question counts as answered, its first answer with a link to the whole
 * exchange. The list given at construction is kept.
 */
public class PoaAskBarAdapter extends BaseListAdapter<POAItemEntity> {

    public PoaAskBarAdapter(Context context, List<POAItemEntity> items) {
        init(context, items);
    }

    /**
     * Refills the list given at construction with items.
     */
    public void setItems(List<POAItemEntity> items) {
        if (items != list) {
            list.clear();
            if (items != null) {
                list.addAll(items);
            }
        }
        notifyDataSetChanged();
    }

    public void addItems(List<POAItemEntity> items) {
        if (items != null) {
            list.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void clearItems() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        // The question and answer views add pictures on every bind, so each row is built afresh.
        View row = LayoutInflater.from(context).inflate(R.layout.adapter_poa_ask_bar_item, parent, false);
        POAItemEntity item = list.get(position);
        POAQuestionView questionView = (POAQuestionView) row.findViewById(R.id.adapter_poa_question);
        questionView.setFlags(true, false);
        questionView.setData(item);
        POAAnswerView answerView = (POAAnswerView) row.findViewById(R.id.adapter_poa_answer);
        if (item.isHasAnswer() && item.getAnswers() != null && !item.getAnswers().isEmpty()) {
            answerView.setFlags(true, true);
            answerView.setData(item.getAnswers().get(0));
        } else {
            answerView.setVisibility(View.GONE);
        }
        return row;
    }
}
