/*
 * Registers four Koin factory definitions, so each request builds a new object on top of
 * longer-lived shared dependencies. Each nested object is a Function2 that serves as the
 * definition lambda: Koin calls it with the resolving scope and the caller's parameters, and it
 * looks up its constructor arguments from that scope.
 */
package com.mi.great.di

import com.mi.great.analytics.AnalyticsManager
import com.mi.great.d.auth.UserProfileInteractor
import com.mi.great.features.comments.CommentsRepository
import com.mi.great.features.comments.CommentsUseCase
import com.mi.great.features.news.PagesInteractor
import com.mi.great.features.news.PagesSource
import com.mi.great.features.feed.source.PostDataSource
import com.mi.great.features.posts.data.PostListGateway
import com.mi.great.features.posts.data.PostUuidGateway
import com.mi.great.network.ImageUploadClient
import org.koin.core.module.Module
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object InteractorsModule : Function1<Module, Unit> {
  override fun invoke(module: Module) {
    module.apply {
      // With a factory, not a single, each get or inject builds a fresh PagesInteractor, while the
      // PagesSource it wraps is the single bound in ServicesModule.
      factory(definition = SectionInteractorFactory)
      factory(definition = ChannelUseCaseFactory)
      factory(definition = ChannelDetailUseCaseFactory)
      factory(definition = FeedInteractorFactory)
    }
  }

  private object SectionInteractorFactory : Function2<Scope, DefinitionParameters, PagesInteractor> {
    override fun invoke(scope: Scope, params: DefinitionParameters): PagesInteractor = PagesInteractor(scope.get(PagesSource::class,
        null, null))
  }

  /**
   * PostUuidGateway and PostListGateway both ask for PostDataSource, so within one container they
   * share the same PostRepository instance.
   */
  private object ChannelUseCaseFactory : Function2<Scope, DefinitionParameters, PostUuidGateway> {
    override fun invoke(scope: Scope, params: DefinitionParameters): PostUuidGateway = PostUuidGateway(scope.get(PostDataSource::class,
        null, null))
  }

  private object ChannelDetailUseCaseFactory : Function2<Scope, DefinitionParameters, PostListGateway> {
    override fun invoke(scope: Scope, params: DefinitionParameters): PostListGateway = PostListGateway(scope.get(PostDataSource::class,
        null, null))
  }

  private object FeedInteractorFactory : Function2<Scope, DefinitionParameters, CommentsUseCase> {
    /**
     * The three dependencies are resolved in constructor order. None of the modules here declares
     * UserProfileInteractor or ImageUploadClient, so another loaded module must, or scope.get
     * throws when this factory runs.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): CommentsUseCase = CommentsUseCase(scope.get(CommentsRepository::class,
        null, null), scope.get(UserProfileInteractor::class, null, null), scope.get(ImageUploadClient::class,
        null, null))
  }
}
