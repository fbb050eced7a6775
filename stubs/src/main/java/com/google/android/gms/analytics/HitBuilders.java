// Stand-in for Google Analytics' HitBuilders (an analytics service; not available here): builds the hit parameters; nothing is sent.
package com.google.android.gms.analytics;

import android.net.Uri;
import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
    @SuppressWarnings("unchecked")
    public static class HitBuilder<T extends HitBuilder<T>> {
        private final Map<String, String> params = new HashMap<>();

        HitBuilder(String type) { params.put("&t", type); }

        public final T set(String name, String value) { params.put(name, value); return (T) this; }

        public T setCustomDimension(int index, String dimension) { return set("&cd" + index, dimension); }

        public T setCustomMetric(int index, float metric) { return set("&cm" + index, Float.toString(metric)); }

        /**
         * Reads only these five utm_ keys; the SDK's version also takes others, such as gclid.
         */
        public T setCampaignParamsFromUrl(String utmParams) {
            Uri uri = Uri.parse("http://campaign/?" + utmParams);
            String[][] keys = {{"utm_source", "&cs"}, {"utm_medium", "&cm"}, {"utm_campaign", "&cn"}, {"utm_term", "&ck"}, {"utm_content", "&cc"}};
            for (String[] k : keys) { String v = uri.getQueryParameter(k[0]); if (v != null) set(k[1], v); }
            return (T) this;
        }

        public Map<String, String> build() { return new HashMap<>(params); }
    }

    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {
        public ScreenViewBuilder() { super("screenview"); }
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {
        public EventBuilder(String category, String action) { super("event"); set("&ec", category); set("&ea", action); }

        public EventBuilder setLabel(String label) { return set("&el", label); }

        public EventBuilder setValue(long value) { return set("&ev", Long.toString(value)); }
    }

    public static class ExceptionBuilder extends HitBuilder<ExceptionBuilder> {
        public ExceptionBuilder() { super("exception"); }

        public ExceptionBuilder setDescription(String description) { return set("&exd", description); }

        public ExceptionBuilder setFatal(boolean fatal) { return set("&exf", fatal ? "1" : "0"); }
    }

    public static class TimingBuilder extends HitBuilder<TimingBuilder> {
        public TimingBuilder() { super("timing"); }

        public TimingBuilder setCategory(String category) { return set("&utc", category); }

        public TimingBuilder setVariable(String variable) { return set("&utv", variable); }

        public TimingBuilder setValue(long value) { return set("&utt", Long.toString(value)); }

        public TimingBuilder setLabel(String label) { return set("&utl", label); }
    }
}
