/*
 * Uses the current-parkings list of BaseParkingCurrentsFragment as it is and adds nothing of its
 * own.
 */
package group.flowbird.mpp.fragments

import group.flowbird.mpp.fragments.parking.BaseParkingCurrentsFragment

class ActiveParkingsListFragment : BaseParkingCurrentsFragment()
