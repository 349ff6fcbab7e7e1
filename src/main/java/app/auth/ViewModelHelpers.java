/*
 * Gets a ViewModel of a given class from a ViewModelStoreOwner, first choosing which factory and
 * creation extras to use. A Compose wrapper runs the same lookup inside a replaceable group.
 */
package app.auth;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;
import kotlin.jvm.JvmClassMappingKt;
import runtime.Composer;

public abstract class ViewModelHelpers {
    public static final ViewModel createViewModel(final ViewModelStoreOwner viewModelStoreOwner, Class cls, String key, ViewModelProvider.Factory viewModelFactory, CreationExtras creationExtras) {
        ViewModelProvider viewModelProvider;
        // An explicit factory wins. Otherwise the owner's default factory is used if it has one.
        // Failing both, NewInstanceFactory is used with empty extras, and the creationExtras
        // argument is ignored.
        if (viewModelFactory != null) {
            viewModelProvider = ViewModelProvider.create(viewModelStoreOwner.getViewModelStore(), viewModelFactory, creationExtras);
        } else if (viewModelStoreOwner instanceof HasDefaultViewModelProviderFactory) {
            viewModelProvider = ViewModelProvider.create(viewModelStoreOwner.getViewModelStore(), ((HasDefaultViewModelProviderFactory) viewModelStoreOwner).getDefaultViewModelProviderFactory(), creationExtras);
        } else {
            viewModelProvider = ViewModelProvider.create(viewModelStoreOwner, ViewModelProvider.NewInstanceFactory.getInstance(), CreationExtras.Empty.INSTANCE);
        }
        // A non-null key stores the instance under that key, so different keys give separate
        // ViewModels of the same class; without a key the provider uses its default key.
        return key != null ? viewModelProvider.get(key, JvmClassMappingKt.getKotlinClass(cls)) : viewModelProvider.get(JvmClassMappingKt.getKotlinClass(cls));
    }

    /**
     * Opens a replaceable group, looks up the ViewModel with a null key, and closes the group
     * before returning; the start and end calls must stay paired around the lookup.
     */
    public static final ViewModel createViewModelWithComposer(Class cls, ViewModelStoreOwner viewModelStoreOwner, ViewModelProvider.Factory viewModelFactory, CreationExtras creationExtras, Composer composer) {
        composer.startReplaceableGroup(-1439476281);
        ViewModel viewModel = createViewModel(viewModelStoreOwner, cls, null, viewModelFactory, creationExtras);
        composer.end(false);
        return viewModel;
    }
}
