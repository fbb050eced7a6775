package group.flowbird.mpp.holders;

import java.io.Serializable;
import java.util.Locale;

import group.flowbird.mpp.model.viewModels.AbstractViewModel;

/**
 * A country or a language picked in the localization picker: its ISO code, its display name and
 * its locale.
 */
public class CountryHolder extends AbstractViewModel implements Serializable {

    private final String isoLocale;
    private final String name;
    private final Locale locale;

    public CountryHolder(String isoLocale, String name, Locale locale) {
        this.isoLocale = isoLocale;
        this.name = name;
        this.locale = locale;
    }

    public String getIsoLocale() {
        return isoLocale;
    }

    public String getName() {
        return name;
    }

    public Locale getLocale() {
        return locale;
    }
}
