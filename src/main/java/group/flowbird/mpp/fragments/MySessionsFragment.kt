/*
 * Subclass of BaseMySessionsFragment whose tab-selection callback ignores every position.
 */
package group.flowbird.mpp.fragments

class MySessionsFragment : BaseMySessionsFragment() {

    override fun onTabSelected(position: Int) {}
}
