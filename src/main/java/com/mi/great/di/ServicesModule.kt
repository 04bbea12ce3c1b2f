/*
 * Declares the data layer as Koin singletons: three HTTP clients built from the same
 * HttpClientProvider, backend URL string and Gson, and three repositories that each wrap one
 * client. Each repository is also bound to an interface type, and that binding is how
 * InteractorsModule finds it. The module is not created at start, so each single is built on its
 * first request and then reused for the life of the container.
 */
package com.mi.great.di

import com.google.gson.Gson
import com.mi.great.features.comments.CommentsRepository
import com.mi.great.features.comments.CommentsRepositoryImpl
import com.mi.great.features.comments.data.CommentApi
import com.mi.great.features.news.PagesRepository
import com.mi.great.features.news.PagesSource
import com.mi.great.features.feed.remote.PostsApi
import com.mi.great.features.feed.source.PostDataSource
import com.mi.great.features.feed.source.PostRepository
import com.mi.great.features.blog.network.PostApiClient
import com.mi.great.network.HttpClientProvider
import org.koin.core.module.Module
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.bind

internal object ServicesModule : Function1<Module, Unit> {
  override fun invoke(module: Module) {
    module.apply {
      single(definition = SectionRemoteSourceFactory)
      // bind adds PagesSource as a second type for this same instance, so a get of either
      // PagesRepository or PagesSource returns one object.
      single(definition = SectionRepositoryFactory) bind PagesSource::class
      single(definition = ChannelRemoteSourceFactory)
      single(definition = ChannelRepositoryFactory) bind PostDataSource::class
      single(definition = FeedRemoteSourceFactory)
      single(definition = FeedRepositoryFactory) bind CommentsRepository::class
    }
  }

  private object SectionRemoteSourceFactory : Function2<Scope, DefinitionParameters, PostsApi> {
    /**
     * The named("backendUrl") qualifier selects the String definition registered under that name;
     * without it Koin would look for an unqualified String. The other two client factories repeat
     * the same three lookups.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): PostsApi = PostsApi(scope.get(HttpClientProvider::class,
        null, null), scope.get(String::class, named("backendUrl"), null), scope.get(Gson::class,
        null, null))
  }

  private object SectionRepositoryFactory : Function2<Scope, DefinitionParameters, PagesRepository> {
    override fun invoke(scope: Scope, params: DefinitionParameters): PagesRepository = PagesRepository(scope.get(PostsApi::class,
        null, null))
  }

  private object ChannelRemoteSourceFactory : Function2<Scope, DefinitionParameters, PostApiClient> {
    override fun invoke(scope: Scope, params: DefinitionParameters): PostApiClient = PostApiClient(scope.get(HttpClientProvider::class,
        null, null), scope.get(String::class, named("backendUrl"), null), scope.get(Gson::class,
        null, null))
  }

  private object ChannelRepositoryFactory : Function2<Scope, DefinitionParameters, PostRepository> {
    /**
     * Asking for PostApiClient resolves the single from ChannelRemoteSourceFactory, so the first
     * request for this repository builds that client first.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): PostRepository = PostRepository(scope.get(PostApiClient::class,
        null, null))
  }

  private object FeedRemoteSourceFactory : Function2<Scope, DefinitionParameters, CommentApi> {
    override fun invoke(scope: Scope, params: DefinitionParameters): CommentApi = CommentApi(scope.get(HttpClientProvider::class,
        null, null), scope.get(String::class, named("backendUrl"), null), scope.get(Gson::class,
        null, null))
  }

  private object FeedRepositoryFactory : Function2<Scope, DefinitionParameters, CommentsRepositoryImpl> {
    /**
     * This is registered as the concrete class, so callers that ask for CommentsRepository reach
     * it only through the bind in invoke.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): CommentsRepositoryImpl = CommentsRepositoryImpl(scope.get(CommentApi::class,
        null, null))
  }
}
