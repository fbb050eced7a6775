package group.flowbird.mpp.model.pojo.map

import com.google.gson.annotations.SerializedName

/**
 * 搜索结果
 */
data class SearchPosesGroupResult(
    @SerializedName("pndGroup")
    val latLonGroups: List<LatLonGroup>?,
    @SerializedName("pos")
    val poses: List<Pos>?
)
