/*
 * Gives typed, non-null access to the views of the activity_login layout, including two form
 * sections and a nested toolbar binding. The inflate overloads build that layout and hand its root
 * to bind, which finds each required view by id in a fixed order. The toolbar is found as a plain
 * View and wrapped by ToolbarBindingBase.bind, and the result is stored as a binding, not as a
 * view. The first missing view stops the process with a NullPointerException that names its id.
 * Otherwise the private constructor stores all the references.
 */
package lu.zalrilin.app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import lu.zalrilin.app.R;

public final class LoginBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonChangePassword;

  @NonNull
  public final Button buttonFusionRegister;

  @NonNull
  public final Button buttonLogin;

  @NonNull
  public final TextView forgotPassword;

  @NonNull
  public final TextInputEditText inputCode;

  @NonNull
  public final TextInputEditText inputConfirmPassword;

  @NonNull
  public final TextInputEditText inputEmail;

  @NonNull
  public final TextInputEditText inputNewPassword;

  @NonNull
  public final TextInputEditText inputPassword;

  @NonNull
  public final LinearLayoutCompat layoutChangePassword;

  @NonNull
  public final TextInputLayout layoutCode;

  @NonNull
  public final TextView layoutCodeHintText;

  @NonNull
  public final TextInputLayout layoutConfirmPassword;

  @NonNull
  public final TextInputLayout layoutEmail;

  @NonNull
  public final LinearLayoutCompat layoutLogin;

  @NonNull
  public final TextInputLayout layoutNewPassword;

  @NonNull
  public final TextInputLayout layoutPassword;

  @NonNull
  public final TextView loginRegisterAccount;

  /**
   * A nested binding for the toolbar's views, built by ToolbarBindingBase.bind from the view with
   * the toolbar id; it is not itself a View.
   */
  @NonNull
  public final ToolbarBindingBase toolbar;

  /**
   * Private, so instances come only from bind. Arguments are matched by position, and there are
   * five TextInputEditTexts and five TextInputLayouts in a row, so the call in bind must keep the
   * same order or views end up in the wrong fields without a compile error.
   */
  private LoginBinding(@NonNull LinearLayout rootView, @NonNull Button buttonChangePassword,
      @NonNull Button buttonFusionRegister, @NonNull Button buttonLogin,
      @NonNull TextView forgotPassword, @NonNull TextInputEditText inputCode,
      @NonNull TextInputEditText inputConfirmPassword, @NonNull TextInputEditText inputEmail,
      @NonNull TextInputEditText inputNewPassword, @NonNull TextInputEditText inputPassword,
      @NonNull LinearLayoutCompat layoutChangePassword, @NonNull TextInputLayout layoutCode,
      @NonNull TextView layoutCodeHintText, @NonNull TextInputLayout layoutConfirmPassword,
      @NonNull TextInputLayout layoutEmail, @NonNull LinearLayoutCompat layoutLogin,
      @NonNull TextInputLayout layoutNewPassword, @NonNull TextInputLayout layoutPassword,
      @NonNull TextView loginRegisterAccount, @NonNull ToolbarBindingBase toolbar) {
    this.rootView = rootView;
    this.buttonChangePassword = buttonChangePassword;
    this.buttonFusionRegister = buttonFusionRegister;
    this.buttonLogin = buttonLogin;
    this.forgotPassword = forgotPassword;
    this.inputCode = inputCode;
    this.inputConfirmPassword = inputConfirmPassword;
    this.inputEmail = inputEmail;
    this.inputNewPassword = inputNewPassword;
    this.inputPassword = inputPassword;
    this.layoutChangePassword = layoutChangePassword;
    this.layoutCode = layoutCode;
    this.layoutCodeHintText = layoutCodeHintText;
    this.layoutConfirmPassword = layoutConfirmPassword;
    this.layoutEmail = layoutEmail;
    this.layoutLogin = layoutLogin;
    this.layoutNewPassword = layoutNewPassword;
    this.layoutPassword = layoutPassword;
    this.loginRegisterAccount = loginRegisterAccount;
    this.toolbar = toolbar;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent; with a null parent the layout root gets no
   * LayoutParams from a container.
   */
  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so the call returns the layout root rather than parent, and that root
    // is what bind searches and casts.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be named in the exception.
    int id;
    // Any failed lookup breaks here and falls through to the throw; success returns from inside
    // the block.
    missingId: {
      id = R.id.button_change_password;
      Button buttonChangePassword = rootView.findViewById(id);
      if (buttonChangePassword == null) {
        break missingId;
      }

      id = R.id.button_fusion_register;
      Button buttonFusionRegister = rootView.findViewById(id);
      if (buttonFusionRegister == null) {
        break missingId;
      }

      id = R.id.button_login;
      Button buttonLogin = rootView.findViewById(id);
      if (buttonLogin == null) {
        break missingId;
      }

      id = R.id.forgot_password;
      TextView forgotPassword = rootView.findViewById(id);
      if (forgotPassword == null) {
        break missingId;
      }

      id = R.id.input_code;
      TextInputEditText inputCode = rootView.findViewById(id);
      if (inputCode == null) {
        break missingId;
      }

      id = R.id.input_confirm_password;
      TextInputEditText inputConfirmPassword = rootView.findViewById(id);
      if (inputConfirmPassword == null) {
        break missingId;
      }

      id = R.id.input_email;
      TextInputEditText inputEmail = rootView.findViewById(id);
      if (inputEmail == null) {
        break missingId;
      }

      id = R.id.input_new_password;
      TextInputEditText inputNewPassword = rootView.findViewById(id);
      if (inputNewPassword == null) {
        break missingId;
      }

      id = R.id.input_password;
      TextInputEditText inputPassword = rootView.findViewById(id);
      if (inputPassword == null) {
        break missingId;
      }

      id = R.id.layout_change_password;
      LinearLayoutCompat layoutChangePassword = rootView.findViewById(id);
      if (layoutChangePassword == null) {
        break missingId;
      }

      id = R.id.layout_code;
      TextInputLayout layoutCode = rootView.findViewById(id);
      if (layoutCode == null) {
        break missingId;
      }

      id = R.id.layout_code_hint_text;
      TextView layoutCodeHintText = rootView.findViewById(id);
      if (layoutCodeHintText == null) {
        break missingId;
      }

      id = R.id.layout_confirm_password;
      TextInputLayout layoutConfirmPassword = rootView.findViewById(id);
      if (layoutConfirmPassword == null) {
        break missingId;
      }

      id = R.id.layout_email;
      TextInputLayout layoutEmail = rootView.findViewById(id);
      if (layoutEmail == null) {
        break missingId;
      }

      id = R.id.layout_login;
      LinearLayoutCompat layoutLogin = rootView.findViewById(id);
      if (layoutLogin == null) {
        break missingId;
      }

      id = R.id.layout_new_password;
      TextInputLayout layoutNewPassword = rootView.findViewById(id);
      if (layoutNewPassword == null) {
        break missingId;
      }

      id = R.id.layout_password;
      TextInputLayout layoutPassword = rootView.findViewById(id);
      if (layoutPassword == null) {
        break missingId;
      }

      id = R.id.login_register_account;
      TextView loginRegisterAccount = rootView.findViewById(id);
      if (loginRegisterAccount == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Found as a plain View because it only needs to exist here; its own children are looked up
      // by the nested binding.
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // Any exception thrown inside ToolbarBindingBase.bind is not caught here and propagates out
      // of this method unchanged, so it bypasses the missingId message below.
      ToolbarBindingBase binding_toolbar = ToolbarBindingBase.bind(toolbar);

      // The root must be a LinearLayout, or this cast throws ClassCastException after every lookup
      // has passed.
      return new LoginBinding((LinearLayout) rootView, buttonChangePassword, buttonFusionRegister,
          buttonLogin, forgotPassword, inputCode, inputConfirmPassword, inputEmail, inputNewPassword,
          inputPassword, layoutChangePassword, layoutCode, layoutCodeHintText, layoutConfirmPassword,
          layoutEmail, layoutLogin, layoutNewPassword, layoutPassword, loginRegisterAccount,
          binding_toolbar);
    }
    // Example: if every view up to login_register_account is found but there is no toolbar view,
    // id still holds R.id.toolbar, and the message names it in the form package:id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
