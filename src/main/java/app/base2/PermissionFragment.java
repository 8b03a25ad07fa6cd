/*
 * Base fragment that forwards screen callbacks such as toasts, snackbars, errors, list state and
 * keyboard calls to the host activity, and runs a dialog-first permission flow.
 * requestPermissionsFor(PermissionAction) skips permissions that isValidInput reports as granted,
 * builds dialog entries for the rest, and rewrites storage permissions for scoped-storage and
 * media-permission devices. It then shows a PermissionDialog; a positive click asks
 * PermissionManager. The result goes through createPermissionAction, which also updates the
 * permission map in the host's dataManager, and then to handlePermissionAction, which may open the
 * app's settings page. host is set in onAttach and cleared in onDetach, so the forwarding methods
 * do nothing while the fragment is detached. Results reach PermissionManager only through
 * onRequestPermissionsResult.
 */
package app.base2;

import android.annotation.TargetApi;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import permission.Permission;
import permission.PermissionChecker;
import permission.PermissionManager;

import config.ConfigStore;

import co.valmera.app.ValmeraApplication;
import co.valmera.app.data.model.base.Permissions;
import co.valmera.app.data.model.payments.zentelix.CreateLeadResponse;
import co.valmera.app.data.model.payments.settings.FeeSettingsModel;
import co.valmera.app.ui.base.BaseHost;
import co.thanos.kftpn.R;

import app.di.AppComponent;
import app.di.AppComponentFactory;

import dialog.PermissionDialog;

import app.injection.activity.ActivityModule;

import app.util.AppLogger;
import util.LogUtils;
import util.PermissionAction;
import app.util.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import platform.Resource;

public abstract class PermissionFragment extends Fragment implements ScreenView {
    public boolean permissionPending;
    public boolean loaded = false;
    /**
     * Replaced on each showProgress call and cancelled by hideProgress, so only the latest dialog
     * is tracked.
     */
    public ProgressDialog progressDialog;
    /**
     * Must be set through setParentView2 before enableTouch or disableTouch2 can change touch
     * handling; while it is null they only log.
     */
    public ViewGroup parentView;
    /**
     * Assigned only when the attaching context is a BaseHost, and nulled in onDetach; every
     * host-forwarding method below checks it.
     */
    public BaseHost host;

    /**
     * Filled by PermissionFragmentMembersInjector rather than by a constructor.
     */
    @Inject
    public ViewModelFactory vmFactory;

    @Override
    public void onSubmitSuccess() {
        if (host != null) {
            host.onSubmitSuccess();
        }
    }


    /**
     * Records the request outcome in the persisted permission map, then picks an action subclass
     * by request code: 1008 camera, 1009 contacts, 1010 storage, 1021 to 1024 media, and anything
     * else generic. For example, CAMERA left pending on a first result is stored as false; left
     * pending on a second result it becomes true, which handlePermissionAction later reads as the
     * signal to open settings.
     */
    private PermissionAction createPermissionAction(int requestCode, ArrayList<Permission> granted,
                                                    ArrayList<Permission> denied, ArrayList<Permission> pending,
                                                    ArrayList<Permission> permissionList) {
        // Reads through getBaseActivity(), so this needs an attached fragment; a missing map
        // starts out empty.
        Map<String, Boolean> permissionMap = getBaseActivity().dataManager.getPermissionMap();
        if (permissionMap == null)
            permissionMap = new HashMap<>();
        // A granted permission loses its entry, so any later pending result is treated as a
        // first-time refusal again.
        for (Permission p : granted) {
            permissionMap.remove(p.toString());
        }
        // a permission seen here before is marked so that the settings screen can be offered
        for (Permission p : pending) {
            if (!permissionMap.containsKey(p.toString()))
                permissionMap.put(p.toString(), false);
            else
                permissionMap.put(p.toString(), true);
        }
        // Written back so that handlePermissionAction and later requests see this result.
        getBaseActivity().dataManager.setPermissionMap(permissionMap);
        PermissionAction permissionAction;
        switch (requestCode) {
            case 1008:
                permissionAction = new PermissionAction.CameraAction(requestCode, permissionList);
                break;

            case 1009:
                permissionAction = new PermissionAction.ContactAction(requestCode, permissionList);
                break;

            case 1010:
                permissionAction = new PermissionAction.StorageAction(requestCode, permissionList);
                break;

            case 1021:
            case 1022:
            case 1023:
            case 1024:
                permissionAction = new PermissionAction.MediaAction(requestCode, permissionList);
                break;

            default:
                permissionAction = new PermissionAction.GenericAction(requestCode, permissionList);
                break;
        }
        return permissionAction;
    }

    public void handlePermissionAction(PermissionAction action) {
        // A use case's request is answered to it as well, granted when every permission was.
        if (pendingUseCase != null && pendingUseCase.getRequestCode() == action.getRequestCode()) {
            pendingUseCase.setGranted(action.isAllGranted());
            // Resolves to the PermissionUseCase overload, which clears pendingUseCase; subclasses
            // override that overload to receive the answer.
            handlePermissionAction(pendingUseCase);
        }
        // Settings are opened only when the action asks for it and at least one stored entry is
        // true, meaning that permission was left pending on two or more results; the break starts
        // at most one settings screen.
        if (action.shouldOpenSettings()) {
            Map<String, Boolean> permissionMap = getBaseActivity().dataManager.getPermissionMap();
            if (permissionMap != null) {
                for (String key : permissionMap.keySet()) {
                    if (permissionMap.get(key)) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", requireContext().getPackageName(), null));
                        startActivity(intent);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Holds one outstanding use case at a time, so a second request before the first answer
     * replaces it.
     */
    private app.util.PermissionUseCase pendingUseCase;

    /** Asks for a use case's permissions; the answer comes to handlePermissionAction(PermissionUseCase). */
    public void requestPermissionsFor(app.util.PermissionUseCase useCase) {
        // Stored before the request so that the matching result, found by request code in
        // handlePermissionAction, can be routed back to this use case.
        pendingUseCase = useCase;
        requestPermissionsFor(new PermissionAction.GenericAction(useCase.getRequestCode(),
                new ArrayList<>(java.util.Arrays.asList(useCase.getPermissions()))));
    }

    /**
     * Base behaviour only clears the pending use case, which stops a later action with the same
     * request code from being forwarded again; overrides that skip super keep it set.
     */
    public void handlePermissionAction(app.util.PermissionUseCase useCase) {
        pendingUseCase = null;
    }

    public boolean isPermissionPending() {
        return permissionPending;
    }


    @Override
    public void onRefresh() {

    }

    @Override
    public void showProgress() {
        // Cancels any dialog still showing so that two progress dialogs never stack.
        hideProgress();
        progressDialog = ViewUtils.createProgressDialog(getActivity());
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onLeadCreated(CreateLeadResponse leadResponse) {
        // Opens the lead link with an ACTION_VIEW intent only when the response has data and a
        // non-empty link; otherwise the user sees an invalid-link toast.
        if (leadResponse.getData() != null && !TextUtils.isEmpty(leadResponse.getData().getLead_link())) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(leadResponse.getData().getLead_link()));
            startActivity(i);
        } else {
            showToast(getString(R.string.invalid_lead_link));
        }
    }

    public void disableTouch2() {
        if (parentView != null)
            ViewUtils.setTouchEnabled(parentView, false);
        else
            LogUtils.log(PermissionFragment.class.getSimpleName(),
                    "call setParentView() before using enable/disableTouch() methods");
    }


    @Override
    public void showSnackbar(String message) {
        // Like the other host forwarders here, this does nothing while no host is attached.
        if (host != null) {
            host.showSnackbar(message);
        }
    }

    public void setStatusMessage(String text, boolean isActive) {
        if (host != null) {
            host.setStatusMessage(text, isActive);
        }
    }

    @Override
    public void onStatusChanged(int position) {
        if (host != null) {
            host.onStatusChanged(position);
        }
    }

    @Override
    public void onItemRemoved(int position) {
        if (host != null) {
            host.onItemRemoved(position);
        }
    }

    @Override
    public void showEmptyList() {
        if (host != null) {
            host.showEmptyList();
        }
    }

    @Override
    public void showEmptyState() {
        if (host != null) {
            host.showEmptyState();
        }
    }

    @Override
    public void onTabSelected(int pos) {
        if (host != null) {
            host.onTabSelected(pos);
        }
    }

    @Override
    public void onFeeSettingsLoaded(FeeSettingsModel response) {

    }

    /**
     * Returns null while detached, so callers must handle a missing application.
     */
    public Application getApplicationInstance() {
        if (host != null) {
            return host.getApplication();
        } else {
            return null;
        }
    }

    /**
     * Builds the component from the host's application component plus an ActivityModule for the
     * host; the cast requires the host's application to be a ValmeraApplication, and null is
     * returned while detached.
     */
    public AppComponent buildComponent() {
        if (host != null) {
            return AppComponentFactory.builder()
                    .applicationComponent(((ValmeraApplication) host.getApplication()).getApplicationComponent())
                    .activityModule(new ActivityModule(host))
                    .build();
        } else {
            return null;
        }
    }

    @Override
    public Context getHostContext() {
        if (host != null) {
            return host.getHostContext();
        } else {
            return null;
        }
    }

    @Override
    public Integer getRequestCode() {
        // Comes from the ConfigStore singleton, not from any permission action in this class.
        return ConfigStore.INSTANCE.getRequestCode();
    }


    public void enableTouch() {
        if (parentView != null)
            ViewUtils.setTouchEnabled(parentView, true);
        else
            LogUtils.log(PermissionFragment.class.getSimpleName(),
                    "call setParentView() before using enable/disableTouch() methods");
    }

    @Override
    public void onError(String message) {
        if (host != null) {
            host.onError(message);
        }
    }

    @Override
    public void showToast(String message) {
        if (host != null) {
            host.showToast(message);
        }
    }

    @Override
    public boolean isDataLoaded() {
        // False while detached, whatever the host last loaded.
        return host != null && host.isDataLoaded();
    }

    public boolean isProgressShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    @Override
    public void hideProgress() {
        // Only a dialog that is still showing is cancelled; the field itself is kept.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.cancel();
    }

    public void showKeyboard() {
        if (host != null) {
            host.showKeyboard();
        }
    }

    public void hideKeyboard() {
        if (host != null) {
            host.hideKeyboard();
        }
    }

    /**
     * Returns host directly, so it is null while detached; the permission code here dereferences
     * its dataManager without a check.
     */
    public BaseHost getBaseActivity() {
        return host;
    }

    /**
     * Called from onViewCreated with the inflated view.
     */
    public abstract void setupViews(View view);

    public void onSetupComplete() {

    }

    public void setPermissionPending(boolean permissionPending) {
        this.permissionPending = permissionPending;
    }

    @Override
    public void onRefresh2() {

    }

    public void hideKeyboard2() {

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Contexts that are not a BaseHost leave host null, which turns every forwarding method
        // into a no-op.
        if (context instanceof BaseHost) {
            host = (BaseHost) context;
            host.onFragmentAttached();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }

    @Override
    public void onDetach() {
        // host is cleared before super.onDetach so that nothing forwards to an activity that is
        // going away.
        host = null;
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Hook for requestPermissionsLegacy: granted is true only when every requested permission was
     * granted, and false on a negative dialog click.
     */
    public void onPermissionResult(int requestCode, boolean granted) {

    }

    /**
     * Returns true when the permission already counts as granted and removes its stored entry. On
     * media-permission devices, either storage permission is checked as all three media
     * permissions together. With scoped storage alone, WRITE_EXTERNAL_STORAGE is checked as
     * READ_EXTERNAL_STORAGE. For example, WRITE under scoped storage checks READ and, if granted,
     * removes the READ key.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public boolean isValidInput(String permission) {
        // with media permissions, storage access is granted only when all media permissions are
        if (Resource.INSTANCE.usesMediaPermissions() && (permission.equals("android.permission.WRITE_EXTERNAL_STORAGE") || permission.equals("android.permission.READ_EXTERNAL_STORAGE"))){
            boolean mediaGranted = PermissionChecker.isGranted(requireActivity(), Permission.READ_MEDIA_IMAGES) &&
                    PermissionChecker.isGranted(requireActivity(), Permission.READ_MEDIA_VIDEO) &&
                    PermissionChecker.isGranted(requireActivity(), Permission.READ_MEDIA_AUDIO);
            Map<String, Boolean> map = getBaseActivity().dataManager.getPermissionMap();
            // The three media entries are cleared only when all three are granted; partial grants
            // keep their pending history.
            if (mediaGranted && map != null) {
                map.remove(Permission.READ_MEDIA_IMAGES.toString());
                map.remove(Permission.READ_MEDIA_VIDEO.toString());
                map.remove(Permission.READ_MEDIA_AUDIO.toString());
                getBaseActivity().dataManager.setPermissionMap(map);
            }
            return mediaGranted;
        }
        // The rewritten name is also the key removed from the map below.
        if (Resource.INSTANCE.usesScopedStorage() && permission.equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
            permission = "android.permission.READ_EXTERNAL_STORAGE";
        }
        boolean result = PermissionChecker.isGranted(requireActivity(),
                Permission.fromManifestPermission(permission));


        // A granted permission drops out of the map so that the two-strike settings logic starts
        // over.
        if (result) {
            Map<String, Boolean> map = getBaseActivity().dataManager.getPermissionMap();
            if (map != null) {
                map.remove(permission);
                getBaseActivity().dataManager.setPermissionMap(map);
            }

        }
        return result;
    }

    /**
     * Called with the result of {@link #requestPermissionsLegacy(int, Permission...)}.
     */
    public void onPermissionsResult(int requestCode, ArrayList<Permission> granted, ArrayList<Permission> denied,
                                    ArrayList<Permission> pending, ArrayList<Permission> permissionList) {

    }

    @TargetApi(Build.VERSION_CODES.M)
    public void requestPermissionsFor(PermissionAction action) {
        String message = getString(R.string.enable_permissions);
        ArrayList<Permissions> permissions = new ArrayList<>();
        // Already-granted permissions get no dialog entry; READ and WRITE variants of contacts,
        // SMS and storage each share one entry.
        for (Permission method : action.getPermissions()) {
            if (isValidInput(method.toString())) {
                continue;
            }
            switch (method) {
                case READ_CONTACTS:
                case WRITE_CONTACTS:
                    permissions.add(new Permissions(Permission.WRITE_CONTACTS, getString(R.string.contact_permission),
                            getString(R.string.contact_permission_main_text), R.drawable.ic_contact_perm));
                    break;
                case SEND_SMS:
                case RECEIVE_SMS:
                    permissions.add(new Permissions(Permission.SEND_SMS, getString(R.string.sms_permission),
                            getString(R.string.sms_permission_text), R.drawable.ic_message_perm));
                    break;
                case RECORD_AUDIO:
                    permissions.add(new Permissions(Permission.RECORD_AUDIO, getString(R.string.microphone_permission),
                            getString(R.string.microphone_permission_text), R.drawable.ic_mic_perm));
                    break;
                case WRITE_EXTERNAL_STORAGE:
                case READ_EXTERNAL_STORAGE:
                    permissions.add(new Permissions(Permission.READ_EXTERNAL_STORAGE,
                            getString(R.string.storage_permission),
                            getString(R.string.storage_permission_text), R.drawable.ic_storage_perm));
                    break;
                case CAMERA:
                    permissions.add(new Permissions(Permission.CAMERA, getString(R.string.camera_permission),
                            getString(R.string.camera_permission_text), R.drawable.ic_camera_perm));
                    break;
                // Permissions without a case get no dialog entry but are still requested below.
                default:
                    break;
            }
        }
        // Changes the action's own list in place, and the order matters. Under scoped storage
        // {WRITE_EXTERNAL_STORAGE} first becomes {READ_EXTERNAL_STORAGE}. On a media-permission
        // device the next block then turns that into {READ_MEDIA_AUDIO, READ_MEDIA_IMAGES,
        // READ_MEDIA_VIDEO}.
        if (Resource.INSTANCE.usesScopedStorage() && action.getPermissions().contains(Permission.WRITE_EXTERNAL_STORAGE)) {
            action.getPermissions().remove(Permission.WRITE_EXTERNAL_STORAGE);
            if (!action.getPermissions().contains(Permission.READ_EXTERNAL_STORAGE)) {
                action.getPermissions().add(Permission.READ_EXTERNAL_STORAGE);
            }
        }

        if (Resource.INSTANCE.usesMediaPermissions() && action.getPermissions().contains(Permission.READ_EXTERNAL_STORAGE)){
            action.getPermissions().remove(Permission.READ_EXTERNAL_STORAGE);
            action.getPermissions().add(Permission.READ_MEDIA_AUDIO);
            action.getPermissions().add(Permission.READ_MEDIA_IMAGES);
            action.getPermissions().add(Permission.READ_MEDIA_VIDEO);
        }

        // The dialog is shown even when the entry list ended up empty.
        PermissionDialog dialog = new PermissionDialog(requireContext(), message, permissions, new PermissionDialog.Listener() {
            @Override
            public void onPositiveClick() {
                // ask(this) ties the request to this fragment; the onResult callback runs once
                // onRequestPermissionsResult hands the system result to
                // PermissionManager.handleResult.
                PermissionManager.getInstance()
                        .request(action.getPermissions().toArray(new Permission[0]))
                        .onResult((granted, denied, pending, permissionList) -> {
                            PermissionAction permissionAction =
                                    createPermissionAction(action.getRequestCode(), granted, denied, pending, permissionList);
                            permissionAction.setGranted(granted);
                            permissionAction.setDenied(denied);
                            permissionAction.setPending(pending);
                            // Set when any pending permission no longer shows a rationale; see
                            // hasMissingPermissions.
                            permissionAction.setHasMissing(hasMissingPermissions(pending));
                            // All-granted is a size comparison; for example, 3 requested and 2
                            // granted gives false.
                            permissionAction.setAllGranted(permissionList.size() == granted.size());
                            handlePermissionAction(permissionAction);
                        }).ask(PermissionFragment.this);
            }

            @Override
            public void onNegativeClick() {
                // A declined dialog reports a generic action with allGranted false, without
                // requesting anything or touching the stored permission map.
                PermissionAction permissionAction = new PermissionAction.GenericAction(action.getRequestCode(),
                        action.getPermissions());
                permissionAction.setAllGranted(false);
                handlePermissionAction(permissionAction);
            }
        });
        dialog.show();
    }

    private boolean hasMissingPermissions(ArrayList<Permission> list) {
        // Returns true when any pending permission fails the shouldShowRequestPermissionRationale check for this activity. An
        // empty list gives false.
        if (list.size() > 0) {
            for (Permission permission : list) {
                // shouldShowRequestPermissionRationale returns false both for a permission that
                // was never asked for and for one denied with "don't ask again".
                if (!androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), permission.toString()))
                    return true;
            }
        }
        return false;
    }

    /**
     * Same filtering and dialog as requestPermissionsFor, but results go to the onPermissionResult
     * and onPermissionsResult hooks instead of a PermissionAction, and the permission map is
     * touched only through isValidInput.
     */
    @Deprecated
    @TargetApi(Build.VERSION_CODES.M)
    public void requestPermissionsLegacy(final int requestCode, Permission... permissions) {
        String message = getString(R.string.enable_permissions);
        ArrayList<Permissions> permissionsList = new ArrayList<>();
        for (Permission method : permissions) {
            if (isValidInput(method.toString())) {
                continue;
            }
            switch (method) {
                case READ_CONTACTS:
                case WRITE_CONTACTS:
                    permissionsList.add(new Permissions(Permission.WRITE_CONTACTS, getString(R.string.contact_permission),
                            getString(R.string.contact_permission_main_text), R.drawable.ic_contact_perm));
                    break;
                case SEND_SMS:
                case RECEIVE_SMS:
                    permissionsList.add(new Permissions(Permission.SEND_SMS, getString(R.string.sms_permission),
                            getString(R.string.sms_permission_text), R.drawable.ic_message_perm));
                    break;
                case RECORD_AUDIO:
                    permissionsList.add(new Permissions(Permission.RECORD_AUDIO, getString(R.string.microphone_permission),
                            getString(R.string.microphone_permission_text), R.drawable.ic_mic_perm));
                    break;
                case WRITE_EXTERNAL_STORAGE:
                case READ_EXTERNAL_STORAGE:
                    permissionsList.add(new Permissions(Permission.READ_EXTERNAL_STORAGE,
                            getString(R.string.storage_permission),
                            getString(R.string.storage_permission_text), R.drawable.ic_storage_perm));
                    break;
                case CAMERA:
                    permissionsList.add(new Permissions(Permission.CAMERA, getString(R.string.camera_permission),
                            getString(R.string.camera_permission_text), R.drawable.ic_camera_perm));
                    break;
                default:
                    break;
            }
        }
        // A copy, so the storage rewrites below leave the caller's array unchanged.
        List<Permission> list = new ArrayList<>(Arrays.asList(permissions));
        if(Resource.INSTANCE.usesScopedStorage() && list.contains(Permission.WRITE_EXTERNAL_STORAGE)) {
            list.remove(Permission.WRITE_EXTERNAL_STORAGE);
            // As in requestPermissionsFor, read storage is added only when it is not already
            // present, so {WRITE, READ} becomes {READ}.
            if (!list.contains(Permission.READ_EXTERNAL_STORAGE)) {
                list.add(Permission.READ_EXTERNAL_STORAGE);
            }
        }

        // Runs after the scoped-storage rewrite, so a WRITE-only request also ends up as the three
        // media permissions.
        if (Resource.INSTANCE.usesMediaPermissions() && list.contains(Permission.READ_EXTERNAL_STORAGE)) {
            list.remove(Permission.READ_EXTERNAL_STORAGE);
            list.add(Permission.READ_MEDIA_AUDIO);
            list.add(Permission.READ_MEDIA_IMAGES);
            list.add(Permission.READ_MEDIA_VIDEO);
        }


        PermissionDialog dialog = new PermissionDialog(requireContext(), message, permissionsList, new PermissionDialog.Listener() {
            @Override
            public void onPositiveClick() {
                PermissionManager.getInstance()
                        .request(list.toArray(new Permission[0]))
                        .onResult((granted, denied, pending, permissionList) -> {
                            // The boolean hook is called before the detailed one; granted means
                            // the granted list is as large as the requested list.
                            onPermissionResult(requestCode, granted.size() == permissionList.size());
                            onPermissionsResult(requestCode, granted, denied, pending, permissionList);
                        }).ask(PermissionFragment.this);

            }

            @Override
            public void onNegativeClick() {
                // Only the boolean hook is called on a declined dialog; onPermissionsResult is not
                // called.
                onPermissionResult(requestCode, false);
            }
        });
        dialog.show();
    }

    /**
     * Required before enableTouch or disableTouch2 can act.
     */
    public void setParentView2(ViewGroup parentView) {
        this.parentView = parentView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forwarding, the onResult callbacks registered through PermissionManager
        // would never be called.
        PermissionManager.handleResult(this, requestCode, permissions, grantResults);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupViews runs after the base fragment has finished its own view setup.
        setupViews(view);

    }

    @Override
    public void openPaymentWebView(Bundle bundle, String baseUrl, String walletName) {

    }
}
