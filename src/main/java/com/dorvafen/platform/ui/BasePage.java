/*
 * Base for hosted pages: attachHost stores the NavigationController that subclasses read through
 * getHost, and onPageShown is an empty hook for subclasses.
 */
package com.dorvafen.platform.ui;

public class BasePage extends Screen {

    protected NavigationController host;

    public void onPageShown(NavigationController host) {
    }

    protected void attachHost(NavigationController host) {
        this.host = host;
    }

    protected NavigationController getHost() {
        return this.host;
    }

}
