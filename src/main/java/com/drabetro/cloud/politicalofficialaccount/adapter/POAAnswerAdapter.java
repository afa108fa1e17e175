package com.drabetro.cloud.politicalofficialaccount.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.drabetro.cloud.adapters.BaseListAdapter;
import com.drabetro.cloud.politicalofficialaccount.entity.POAAnswerEntity;
import com.drabetro.cloud.politicalofficialaccount.view.POAAnswerView;

import java.util.List;

/**
 * Answers to a government account question, each in a POAAnswerView with its pictures.
 */
public class POAAnswerAdapter extends BaseListAdapter<POAAnswerEntity> {

    public POAAnswerAdapter(Context context, List<POAAnswerEntity> answers) {
        init(context, answers);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        // POAAnswerView adds an answer's pictures on every bind, so each row gets a fresh view.
        POAAnswerView answerView = new POAAnswerView(context);
        answerView.setFlags(false, false);
        answerView.setData(list.get(position));
        return answerView;
    }
}
