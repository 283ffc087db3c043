/*
 * Click handler that treats any click on its view as a back press on LearningPortfolio by calling
 * onBackPressed.
 */
package com.gartetor.ui.settings;

import android.view.View;

class PortfolioBackClickListener implements View.OnClickListener {
    final LearningPortfolio portfolio;

    PortfolioBackClickListener(LearningPortfolio portfolio) {
        this.portfolio = portfolio;
    }

    @Override
    public void onClick(View view) {
        portfolio.onBackPressed();
    }
}
