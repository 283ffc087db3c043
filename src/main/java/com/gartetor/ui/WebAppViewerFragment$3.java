package com.gartetor.ui;

import android.content.Intent;
import android.view.View;

import com.gartetor.util.StringUtils;

class WebAppViewerFragment$3 implements View.OnClickListener {
    final WebAppViewerFragment owner;

    WebAppViewerFragment$3(WebAppViewerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        String action = owner.params.getStartAction();
        String broadcast = owner.params.getBroadcastAction();
        if (StringUtils.isBlank(action) && StringUtils.isBlank(broadcast)) {
            owner.webClient.performDefaultAction();
            return;
        }
        if (!StringUtils.isBlank(action)) {
            Intent intent = new Intent(owner.params.getStartAction());
            intent.setFlags(67108864);
            intent.addFlags(536870912);
            owner.startActivity(intent);
        }
        if (!StringUtils.isBlank(broadcast)) {
            owner.getActivity().sendBroadcast(new Intent(broadcast));
        }
    }
}
