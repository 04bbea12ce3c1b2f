/*
 * Drives posting a new thread: it loads the user's registration, screens the title and content
 * with the banned-words checker, then creates the thread, reporting each step as ThreadPostState.
 * A CheckForBannedWords event sets Loading and runs the check. A passing check goes straight into
 * addThread with the checked text, which ends in ThreadUploaded or Error; a failed check ends in
 * CheckFailed. An AddThread event skips the check. Each of the three requests keeps its own
 * Disposable, which guards against starting it twice.
 */
package com.mi.great.features.community.ui

import com.mi.great.analytics.AnalyticsEvent
import com.mi.great.analytics.AnalyticsManager
import com.mi.great.base.BaseViewModel
import com.mi.great.d.auth.UserProfileInteractor
import com.mi.great.features.bannedwords.BannedWordsChecker
import com.mi.great.features.community.usecase.ThreadUseCase
import com.mi.great.user.domain.User
import com.mi.great.user.domain.UserRegistration
import com.mi.great.util.KeyValueStore
import com.mi.great.util.exhaustive
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import timber.log.Timber

class NewThreadPresenter(
        private val userUseCase: UserProfileInteractor,
        private val threadsUseCase: ThreadUseCase,
        private val bannedWordsUseCase: BannedWordsChecker,
        private val scheduler: Scheduler,
        private val analyticsService: AnalyticsManager,
        private val storage : KeyValueStore
) : BaseViewModel<ThreadPostState, ThreadPostEvent>() {

    /**
     * Each starts disposed so that its first request passes its isDisposed guard; a request still
     * in flight blocks a repeat of the same request.
     */
    private var userSubscription : Disposable = Disposables.disposed()
    private var threadSubscription : Disposable = Disposables.disposed()
    private var bannedWordsSubscription : Disposable = Disposables.disposed()


    private fun addThread(topicUuid : String , threadTitle : String  , threadDescription : String){

        if(threadSubscription.isDisposed){

            // The event is tracked when the upload starts, before its result is known, so failed
            // uploads are tracked as well.
            analyticsService.trackEvent(AnalyticsEvent.ThreadAdded)

            setState(ThreadPostState.Loading)

            threadSubscription = threadsUseCase.createThread(topicUuid = topicUuid, threadTitle = threadTitle, threadDescription = threadDescription)
                    .subscribeOn(scheduler)
                    .subscribe({thread ->
                        // the flag is still set until the user's first thread has been uploaded
                        when(storage.getBoolean("NEVER_POSTED", false)){
                            // Removing the flag means only this upload reports isFirstPost = true;
                            // later uploads read the default false.
                            true -> {
                                storage.remove("NEVER_POSTED")
                                setState(ThreadPostState.ThreadUploaded(thread, isFirstPost = true))
                            }
                            false -> setState(ThreadPostState.ThreadUploaded(thread, isFirstPost = false))
                        }
                    },{error ->
                        setState(ThreadPostState.Error(error))
                    })

            disposables.add(threadSubscription)
        }else{
            disposables.add(threadSubscription)
        }
    }

    private fun checkBannedWords(topicUuid : String , title : String  , content : String){
        if(bannedWordsSubscription.isDisposed){

            setState(ThreadPostState.Loading)
            // handleEvent passes title and content crossed, and the named arguments here cross
            // them back, so the checker gets the event's title as title and its content as
            // content; changing only one of the two swaps would mix them up.
            bannedWordsSubscription = bannedWordsUseCase.checkTitleAndContent(content = title , title = content)
                    .subscribeOn(scheduler)
                    .subscribe({
                        // The text the checker returns is uploaded, not the event's original text;
                        // addThread applies its own guard and sets Loading a second time.
                        addThread(topicUuid = topicUuid, threadTitle = it.title, threadDescription = it.content)
                    },{
                        // Every checker error becomes CheckFailed without its cause, while upload
                        // and profile errors keep theirs in Error.
                        setState(ThreadPostState.CheckFailed)
                    })

            disposables.add(bannedWordsSubscription)


        }

    }

    private fun loadRegisteredUser() {


        if(userSubscription.isDisposed){

            setState(ThreadPostState.Loading)

            // A registered user goes on to onUserUpdated; an unregistered one sets
            // UserUnregistered, and a failed lookup sets Error.
            userSubscription = userUseCase.getUserRegistration()
                    .subscribeOn(scheduler)
                    .subscribe({ userRegistration ->
                        when(userRegistration){
                            is UserRegistration.RegisteredUser ->  onUserUpdated(userRegistration.user)
                            is UserRegistration.UnregisteredUser -> setState(ThreadPostState.UserUnregistered)
                        }.exhaustive
                    },{error ->
                        setState(ThreadPostState.Error(error))
                    })

            disposables.add(userSubscription)
        }
    }

    private fun onUserUpdated(user: User) {
        Timber.d("user updated: $user")

        // The display name joins name and surname with a space, e.g. name "A" and surname "B" give
        // "A B"; any other User type leaves the state unchanged.
        when(user){
            is User.VerifiedEmailUser -> setState(ThreadPostState.UserProfileLoaded(name = "${user.name} ${user.surname}",profilePic = user.profilePic))
            is User.FacebookUser -> setState(ThreadPostState.UserProfileLoaded(name =   "${user.name} ${user.surname}",profilePic = user.profilePic))
            is User.GoogleUser -> setState(ThreadPostState.UserProfileLoaded(name =   "${user.name} ${user.surname}",profilePic = user.profilePic))
            // Only registered users are passed here (see loadRegisteredUser).
            else -> Unit
        }

    }

    fun handleEvent(event : ThreadPostEvent) = when(event){
        is ThreadPostEvent.LoadRegisteredUser -> loadRegisteredUser()
        is ThreadPostEvent.AddThread -> addThread(topicUuid = event.topicUuid , threadTitle = event.threadTitle , threadDescription = event.threadDescription)
        is ThreadPostEvent.CheckForBannedWords -> checkBannedWords(topicUuid = event.topicUuid , title = event.content , content = event.title)
    }.exhaustive


}
