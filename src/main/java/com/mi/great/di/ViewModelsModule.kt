/*
 * Registers four Koin view model definitions. Each combines an interactor or gateway from
 * InteractorsModule with UserProfileInteractor and the Android main-thread scheduler. Koin's
 * viewModel definitions return the instance held by the requesting ViewModelStoreOwner, so a
 * screen keeps its object across configuration changes instead of calling the factory again.
 * Collaborators are looked up only when the first instance for an owner is built, and a failed
 * lookup surfaces at that point.
 */
package com.mi.great.di

import com.mi.great.analytics.AnalyticsManager
import com.mi.great.d.auth.UserProfileInteractor
import com.mi.great.features.bannedwords.BannedWordsChecker
import com.mi.great.features.comments.CommentsUseCase
import com.mi.great.features.news.PagesInteractor
import com.mi.great.features.posts.data.PostListGateway
import com.mi.great.features.posts.data.PostUuidGateway
import com.mi.great.features.news.comments.ui.CommentsViewModel
import com.mi.great.features.news.pages.ui.PagesViewModel
import com.mi.great.features.news.posts.ui.post.PostViewModel
import com.mi.great.features.news.posts.ui.posts.PostsPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ViewModelsModule : Function1<Module, Unit> {
  override fun invoke(module: Module) {
    module.apply {
      viewModel(definition = PagesViewModelFactory)
      viewModel(definition = PostViewModelFactory)
      viewModel(definition = CommentsViewModelFactory)
      viewModel(definition = PostsViewModelFactory)
    }
  }

  private object PagesViewModelFactory : Function2<Scope, DefinitionParameters, PagesViewModel> {
      /**
       * AndroidSchedulers.mainThread() is passed in directly rather than resolved from the scope,
       * so the scheduler cannot be swapped through Koin. None of the modules here declares
       * AnalyticsManager.
       */
      override fun invoke(scope: Scope, params: DefinitionParameters): PagesViewModel = PagesViewModel(scope.get(PagesInteractor::class,
            null, null), scope.get(UserProfileInteractor::class, null, null), AndroidSchedulers.mainThread(),
            scope.get(AnalyticsManager::class, null, null))
  }

  private object PostViewModelFactory : Function2<Scope, DefinitionParameters, PostViewModel> {
      override fun invoke(scope: Scope, params: DefinitionParameters): PostViewModel = PostViewModel(scope.get(PostUuidGateway::class,
            null, null), scope.get(UserProfileInteractor::class, null, null), AndroidSchedulers.mainThread(),
            scope.get(AnalyticsManager::class, null, null))
  }

  private object CommentsViewModelFactory : Function2<Scope, DefinitionParameters, CommentsViewModel> {
        /**
         * Unlike the other three, this also resolves BannedWordsChecker, which none of the modules
         * here declares, and it takes the scheduler as its fourth argument.
         */
        override fun invoke(scope: Scope, params: DefinitionParameters): CommentsViewModel = CommentsViewModel(scope.get(CommentsUseCase::class,
            null, null), scope.get(UserProfileInteractor::class, null, null), scope.get(BannedWordsChecker::class,
            null, null), AndroidSchedulers.mainThread(), scope.get(AnalyticsManager::class, null, null))
  }

  private object PostsViewModelFactory : Function2<Scope, DefinitionParameters, PostsPresenter> {
        /**
         * PostsPresenter is registered with viewModel like the others, so it gets the same
         * owner-bound lifetime, and it takes no AnalyticsManager.
         */
        override fun invoke(scope: Scope, params: DefinitionParameters): PostsPresenter = PostsPresenter(scope.get(PostListGateway::class,
            null, null), scope.get(UserProfileInteractor::class, null, null), AndroidSchedulers.mainThread())
  }
}
