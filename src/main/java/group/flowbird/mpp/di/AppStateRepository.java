package group.flowbird.mpp.di;

import group.flowbird.mpp.model.map.data.MapFiltersState;
import group.flowbird.mpp.model.map.data.MapMiniFiltersState;

/**
 * Last applied map filters, kept so a new map screen starts from them; null means defaults.
 */
public class AppStateRepository {

    private MapFiltersState mapFiltersState;
    private MapMiniFiltersState mapMiniFiltersState;

    public MapFiltersState getMapFiltersState() {
        return mapFiltersState;
    }

    public void setMapFiltersState(MapFiltersState mapFiltersState) {
        this.mapFiltersState = mapFiltersState;
    }

    public MapMiniFiltersState getMapMiniFiltersState() {
        return mapMiniFiltersState;
    }

    public void setMapMiniFiltersState(MapMiniFiltersState mapMiniFiltersState) {
        this.mapMiniFiltersState = mapMiniFiltersState;
    }
}
