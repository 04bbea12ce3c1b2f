package com.mi.great.di

import com.mi.great.features.documents.DocumentRepository
import com.mi.great.features.documents.DocumentRepositoryImpl
import com.mi.great.features.documents.remote.DocumentRemoteSource
import com.mi.great.features.documents.ui.DocumentsPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import org.koin.android.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

val questionnaireModule = module {
	// One shared remote source; its base URL comes from the same "backendUrl" qualifier as
	// HttpClientProvider.
	single {
		DocumentRemoteSource(
			okHttp = get(),
			baseUrl = get(named("backendUrl")),
			gson = get()
		)
	}
	// The bind lets get() for DocumentRepository resolve to this single instance, as
	// DocumentsPresenter requests.
	single {
		DocumentRepositoryImpl(
			remoteSource = get()
		)
	} bind DocumentRepository::class
}

val documentsModule = module {
	// Scoped as a ViewModel, so one presenter survives configuration changes.
	viewModel {
		DocumentsPresenter(
			documentsRepository = get(),
			mainThreadScheduler = AndroidSchedulers.mainThread(),
			networkState = get()
		)
	}
}
