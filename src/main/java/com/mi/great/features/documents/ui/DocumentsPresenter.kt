package com.mi.great.features.documents.ui

import android.net.Uri
import com.mi.great.base.BaseViewModel
import com.mi.great.features.documents.DocumentRepository
import com.mi.great.features.documents.model.Document
import com.mi.great.features.documents.model.DocumentType
import com.mi.great.features.documents.remote.request.DocumentRequest
import com.mi.great.network.ImageUploadClient
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables

class DocumentsPresenter(
    private val documentsContract: DocumentRepository,
    private val scheduler: Scheduler,
    private val fileUploader: ImageUploadClient,
) : BaseViewModel<DocumentState, DocumentIntent>() {

  /**
   * Starts disposed so the first request runs. While this subscription is live, repeat calls are
   * ignored rather than queued.
   */
  private var getDocumentDisposable: Disposable = Disposables.disposed()
  private var getDocumentByIdDisposable: Disposable = Disposables.disposed()
  private var deleteDocumentDisposable: Disposable = Disposables.disposed()
  private var uploadProfilePicDisposable: Disposable = Disposables.disposed()
  private var updateProfilePicDisposable: Disposable = Disposables.disposed()

  private fun uploadProfilePicture(uri: Uri, documentType: DocumentType) {
    if (uploadProfilePicDisposable.isDisposed) {
      // Loading is set before subscribing, so it always comes before the result or error state.
      state = DocumentState.Loading
      uploadProfilePicDisposable = fileUploader.uploadDocument(uri, "profile-pic")
          .flatMap {
            documentsContract.createDocument(DocumentRequest(wallet = documentType.value, picpath = it))
          }
          .observeOn(scheduler)
          .subscribe(
              { state = DocumentState.DocumentCreated(it) },
              { state = DocumentState.Error(it) }
          )
      // Tracked in compositeDisposable so it can be disposed along with the other subscriptions.
      compositeDisposable.add(uploadProfilePicDisposable)
    }
  }

  private fun deleteDocument(documentUuid: String) {
    if (deleteDocumentDisposable.isDisposed) {
      state = DocumentState.Loading
      deleteDocumentDisposable =
          documentsContract.deleteDocument(documentUuid).observeOn(scheduler).subscribe(
                  { state = DocumentState.Idle },
                  { state = DocumentState.Error(it) })
      compositeDisposable.add(deleteDocumentDisposable)
    }
  }

  private fun loadDocument(documentUuid: String) {
    if (getDocumentDisposable.isDisposed) {
      state = DocumentState.Loading
      getDocumentDisposable =
          documentsContract.getDocument(documentUuid).observeOn(scheduler).subscribe(
                  { state = DocumentState.DocumentLoaded(it) },
                  { state = DocumentState.Error(it) })
      compositeDisposable.add(getDocumentDisposable)
    }
  }

  private fun loadDocumentById(page: Int) {
    if (getDocumentByIdDisposable.isDisposed) {
      state = DocumentState.Loading
      // Fetches one page of documents, not a single document by id.
      getDocumentByIdDisposable = documentsContract.getDocuments(page).observeOn(scheduler)
          .subscribe(
              { state = DocumentState.DocumentsLoaded(it) },
              { state = DocumentState.Error(it) })
      compositeDisposable.add(getDocumentByIdDisposable)
    }
  }

  private fun updateProfilePicture(uri: Uri, document: Document) {
    if (updateProfilePicDisposable.isDisposed) {
      state = DocumentState.Loading
      updateProfilePicDisposable = fileUploader.uploadDocument(uri, "profile-pic")
          .flatMap {
            documentsContract.updateDocument(document.uuid, DocumentRequest(wallet = document.type.value, picpath = it))
          }
          .observeOn(scheduler)
          .subscribe(
              { state = DocumentState.DocumentCreated(it) },
              { state = DocumentState.Error(it) }
          )
      compositeDisposable.add(updateProfilePicDisposable)
    }
  }

  override fun handleEvent(event: DocumentIntent) {
    when (event) {
      is DocumentIntent.GetDocument -> loadDocument(event.documentUuid)
      is DocumentIntent.GetDocuments -> loadDocumentById(event.page)
      is DocumentIntent.DeleteDocument -> deleteDocument(event.documentUuid)
      is DocumentIntent.CreateDocument -> uploadProfilePicture(event.filePath, event.documentType)
      is DocumentIntent.UpdateDocument -> updateProfilePicture(event.filePath, event.document)
    }
  }
}
