/*
 * Runs the login request chain and stores the sub domain, reporting results to the output until
 * unregister clears it. doLogin posts the credentials for an OAuth token and saves it. It then
 * registers the Firebase token and fetches the user's details. Each details result is written into
 * Realm on the main thread. Completion reports success, and a failure anywhere in the chain is
 * turned into a title and message.
 */
package my.net.pelvotro.vpavendor.activities.login

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.google.firebase.iid.FirebaseInstanceId
import io.realm.Realm
import my.net.pelvotro.vpavendor.core.BaseApplication
import my.net.pelvotro.vpavendor.libraries.Support
import my.net.pelvotro.vpavendor.requests.OAuth.OAuthBody
import my.net.pelvotro.vpavendor.requests.RequestClient
import my.net.pelvotro.vpavendor.requests.firebaseId.FirebaseIdBody
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

class LoginInteractor(var output: LoginContracts.InteractorOutput?): LoginContracts.Interactor {

    override fun unregister() {
        output = null
    }

    override fun doLogin(username: String, password: String) {
        val oAuthBody = OAuthBody("password")
        val body = oAuthBody.getBody(username, password)
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString())

        val service = RequestClient().oAuthService

        service.postOauth(requestBody)
                .flatMap {
                    Support.saveOauth(it)
                    val instanceId = FirebaseInstanceId.getInstance()
                    val firebaseId = instanceId.token
                    val firebaseIdBody = FirebaseIdBody()
                    val firebaseIdJson = firebaseIdBody.getBody("Testing", JSONObject(), firebaseId, "DeviceId")
                    val firebaseRequestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), firebaseIdJson.toString())
                    val firebaseIdService = RequestClient().firebaseIdService

                    firebaseIdService.postFirebase(firebaseRequestBody)
                }
                .flatMap {
                    RequestClient().meService.getDetailMe()
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.single())
                .subscribe(
                        {
                            // Opens the default Realm just for this write and closes it after the
                            // transaction.
                            val realmTx = Realm.getDefaultInstance()
                            realmTx.executeTransaction { transaction ->
                                transaction.insertOrUpdate(it)
                            }
                            realmTx.close()
                        },
                        {
                            it.printStackTrace()

                            val error = Support.handleErrors(it)

                            // RxJava delivers either an error or completion, never both, so
                            // inLoginFinish is called once per login.
                            output?.inLoginFinish(false, error.title, error.message)
                        },
                        {
                            output?.inLoginFinish(true, null, null)
                        }
                )
    }

    override fun doSaveSubDomain(sub: String) {
        // commit() writes synchronously and returns whether the write succeeded. saved is reported
        // only in that case.
        val saved = BaseApplication.shared.edit().putString("subDomainName", sub).commit()

        if (saved) {
            output?.saved()
        }
    }
}
