package group.flowbird.mpp.activities

import android.os.Bundle
import android.view.LayoutInflater

import group.flowbird.mpp.databinding.ActivityContainerBinding
import group.flowbird.mpp.fragments.CongratulationFragment

/**
 * Shows the congratulations screen after a verified e-mail or a finished account setup; the extra
 * "fragment_registration_id_bundle" (201 or 202) is passed on to the fragment.
 */
class CongratulationsActivity : AbstractActivity() {
    private lateinit var binding: ActivityContainerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityContainerBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        goToFragment(CongratulationFragment::class.java.canonicalName, intent.extras, true)
    }
}
