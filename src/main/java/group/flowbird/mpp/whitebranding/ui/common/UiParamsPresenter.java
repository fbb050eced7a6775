/*
 * Lets classes outside views and screens reach the brand UiParams: the constructor injects
 * DynamicUiParamsManager through the root component, and getUiParams reads from that manager.
 */
package group.flowbird.mpp.whitebranding.ui.common;

import javax.inject.Inject;

import group.flowbird.mpp.ApplicationParkeon;
import group.flowbird.mpp.di.FlowbirdComponent;
import group.flowbird.mpp.whitebranding.ui.dynamic.manager.DynamicUiParamsManager;
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams;

/**
 * Gives the brand's UiParams to classes that are not views, activities or fragments.
 */
public class UiParamsPresenter {

    @Inject
    public DynamicUiParamsManager dynamicUiParamsManager;

    @Inject
    public UiParamsPresenter() {
        FlowbirdComponent component = ApplicationParkeon.getRootComponent();
        if (component != null) component.inject(this);
    }

    /**
     * Builds a new presenter, and so runs a new injection, on each call; the params come from the
     * injected manager.
     */
    public static UiParamsPresenter getInstance() {
        return new UiParamsPresenter();
    }

    public UiParams getUiParams() {
        return dynamicUiParamsManager.retrieveUiParams();
    }
}
