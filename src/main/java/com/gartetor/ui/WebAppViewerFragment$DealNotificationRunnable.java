package com.gartetor.ui;

   class WebAppViewerFragment$DealNotificationRunnable implements Runnable
    {

        final WebAppViewerFragment owner;
        protected  String name;
        protected  String value;

        public WebAppViewerFragment$DealNotificationRunnable(WebAppViewerFragment owner, String name, String value)
        {
            super();
            this.owner = owner;
            this.name = name;
            this.value = value;
        }

        @Override
        public void run()
        {
            owner.handleClientEvent(name, value);
        }

    }
