package group.flowbird.mpp.jobs

import group.flowbird.mpp.AppHost
import group.flowbird.mpp.activities.LoginActivity
import group.flowbird.mpp.fingerprint.CredentialsKeeper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SignInJobsTest {
    @Test
    fun j03_signIn() {
        try { AppHost.signIn("a@b.se", "pw12345") } catch (e: Exception) { println(e) }
        val login = AppHost.launch(LoginActivity::class.java)
        println("rest url " + group.flowbird.mpp.rest.Rest.localizedBaseUrl)
        login.emailLogin("a@b.se", "pw12345")
        for (i in 0..8) {
            AppHost.settle(1000)
            println("jwt=" + CredentialsKeeper(login).getJWTAuthStr() + " cust=" + login.repository.accountRepository.currentCustomer)
        }
    }
}
