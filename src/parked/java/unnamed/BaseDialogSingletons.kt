/*
 * Holds four composable lambdas for a base dialog, each built once by
 * ComposableLambdaFactory.create from a fixed integer key and a singleton object that holds the
 * body. Every body first tests the changed bits and composer.i(), and on that path it only calls
 * composer.L(); otherwise it runs between trace calls, each guarded by
 * androidx.compose.runtime.b.M(). The first two bodies emit nothing between those calls. The last
 * two build a padded column and pass a sample AppDialogParams to BaseDialogs.render, and they
 * differ only in the first button label.
 */
package unnamed

import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.node.ComposeUiNode
import com.veldevia.dbx_lib.composeables.toNativeTextSimple

internal object BaseDialogSingletons {
  /**
   * The key given to create here is the same number that the body passes to its own trace call.
   */
  var lambda1: Callback2<androidx.compose.runtime.a, Int, Unit> =
    ComposableLambdaFactory.create(-34253225, false, BaseDialogLambda1)

  var lambda2: Callback2<androidx.compose.runtime.a, Int, Unit> =
    ComposableLambdaFactory.create(-440042489, false, BaseDialogLambda2)

  @JvmField
  var lambda3: Callback2<androidx.compose.runtime.a, Int, Unit> =
    ComposableLambdaFactory.create(1587656169, false, BaseDialogLambda3)

  @JvmField
  var lambda4: Callback2<androidx.compose.runtime.a, Int, Unit> =
    ComposableLambdaFactory.create(-2084757159, false, BaseDialogLambda4)

  /**
   * This body runs only the skip check and the guarded trace calls, so it contributes no UI.
   */
  object BaseDialogLambda1 : Callback2<androidx.compose.runtime.a, Int, Unit> {

    fun renderContent(composer: androidx.compose.runtime.a, changed: Int) {
      // Example: changed = 6 gives 6 and 3 = 2, so when composer.i() is also true only
      // composer.L() runs and the body returns; changed = 7 gives 3 and continues.
      if ((changed and 3) == 2 && composer.i()) {
        composer.L()
        return
      }

      // The key -34253225 and the label identify this body in the trace; the matching T call below
      // has its own M() check.
      if (androidx.compose.runtime.b.M()) {
        androidx.compose.runtime.b.U(
          -34253225,
          changed,
          -1,
          "com.veldevia.dbx_lib.composeables.dialogs.ComposableSingletons${'$'}BaseDialogKt.lambda-1.<anonymous> (BaseDialog.kt:50)"
        )
      }
      if (androidx.compose.runtime.b.M()) {
        androidx.compose.runtime.b.T()
      }
    }

    override fun invoke(p1: androidx.compose.runtime.a, p2: Int) {
      renderContent(p1, p2)
    }
  }

  /**
   * Same shape as BaseDialogLambda1, with its own key and label, and it also emits nothing.
   */
  object BaseDialogLambda2 : Callback2<androidx.compose.runtime.a, Int, Unit> {

    fun renderContent(composer: androidx.compose.runtime.a, changed: Int) {
      if ((changed and 3) == 2 && composer.i()) {
        composer.L()
        return
      }

      if (androidx.compose.runtime.b.M()) {
        androidx.compose.runtime.b.U(
          -440042489,
          changed,
          -1,
          "com.veldevia.dbx_lib.composeables.dialogs.ComposableSingletons${'$'}BaseDialogKt.lambda-2.<anonymous> (BaseDialog.kt:51)"
        )
      }
      if (androidx.compose.runtime.b.M()) {
        androidx.compose.runtime.b.T()
      }
    }

    override fun invoke(p1: androidx.compose.runtime.a, p2: Int) {
      renderContent(p1, p2)
    }
  }

  /**
   * Composes a sample dialog inside a column: it builds the modifier and layout policy, emits the
   * node, then renders fixed preview texts with Ok and Cancel buttons.
   */
  object BaseDialogLambda3 : Callback2<androidx.compose.runtime.a, Int, Unit> {

    override fun invoke(composer: androidx.compose.runtime.a, changed: Int) {
      if ((changed and 3) == 2 && composer.i()) {
        composer.L()
      } else {
        if (androidx.compose.runtime.b.M()) {
          androidx.compose.runtime.b.U(
            1587656169,
            changed,
            -1,
            "com.veldevia.dbx_lib.composeables.dialogs.ComposableSingletons${'$'}BaseDialogKt.lambda-3.<anonymous> (BaseDialog.kt:108)"
          )
        }
        // The modifier chain applies SizeKt.h, then SizeKt.z, then BackgroundKt.d with the theme's
        // backgroundColor(), then PaddingKt.i with 2 converted by DpConverter.toDp, each wrapping
        // the previous one.
        val modifier1: androidx.compose.ui.b =
          SizeKt.h(androidx.compose.ui.b.a_4)
        val modifier2 = SizeKt.z(modifier1)
        val color = AppTheme.instance.colors(composer, AppTheme.stable).backgroundColor()
        val modifier3: androidx.compose.ui.b =
          BackgroundKt.d(
            modifier2, color
          )
        val modifier = PaddingKt.i(modifier3, DpConverter.toDp(2))
        val arrangement = Arrangement.a.g()
        val horizontal = Alignments.defaults.horizontalAlignment()
        // Built from the arrangement and horizontal alignment above, this policy is set on the
        // node through nodeCompanion.c().
        val measurePolicy =
          androidx.compose.foundation.layout.a.a(
            arrangement,
            horizontal,
            composer,
            0
          )
        // The key hash and composer.q() are read before the node is emitted, then written to it
        // through the updater.
        val compositeKeyHash =
          ComposerUtils.currentKeyHash(composer, 0)
        val compositionLocalMap = composer.q()
        val modifier4 =
          ComposedModifierKt.e(
            composer,
            modifier
          )
        val nodeCompanion = ComposeUiNode.U
        val factory = nodeCompanion.a()
        // A null composer.j() is reported through ComposerUtils.reportInvalidApplier before any
        // node is emitted.
        if (composer.j() == null) {
          ComposerUtils.reportInvalidApplier()
        }
        // Emit the column layout node and apply its policy, locals and modifier
        composer.I()
        // factory reaches composer.F only when composer.f() is true; otherwise composer.r() runs.
        if (composer.f()) {
          composer.F(factory)
        } else {
          composer.r()
        }
        val updater = ComposerSetter.wrap(composer)
        ComposerSetter.set(updater, measurePolicy, nodeCompanion.c())
        ComposerSetter.set(updater, compositionLocalMap, nodeCompanion.e())
        var super_k_set_block = nodeCompanion.b()
        // compositeKeyHash is written through s and x only when updater.f() is true or updater.C()
        // differs from it, so an equal value causes no write.
        if (updater.f() || updater.C() != compositeKeyHash) {
          updater.s(compositeKeyHash)
          updater.x(compositeKeyHash, super_k_set_block)
        }
        ComposerSetter.set(updater, modifier4, nodeCompanion.d())
        val columnScope = ColumnContentScope.instance
        // Sample texts fill every AppDialogParams field, and this call sits after the node setup
        // and before composer.v().
        BaseDialogs.render(
          AppDialogParams(
            title = toNativeTextSimple("Dialog Title"),
            body = toNativeTextSimple("Dialog sub title here. this is the dialog body"),
            comment = toNativeTextSimple("Some important comment on the dialog action in order to the user be notice it"),
            linkText = toNativeTextSimple("Enter to show server policy"),
            buttons = DialogButtons(
              toNativeTextSimple("Ok"),
              toNativeTextSimple("Cancel"),
            ),
          ),
          null,
          composer,
          48
        )
        composer.v()
        if (androidx.compose.runtime.b.M()) {
          androidx.compose.runtime.b.T()
        }
      }
    }
  }

  /**
   * Same as BaseDialogLambda3 except for its trace key and label and a longer first button label.
   */
  object BaseDialogLambda4 : Callback2<androidx.compose.runtime.a, Int, Unit> {

    override fun invoke(composer: androidx.compose.runtime.a, changed: Int) {
      if ((changed and 3) == 2 && composer.i()) {
        composer.L()
      } else {
        if (androidx.compose.runtime.b.M()) {
          androidx.compose.runtime.b.U(
            -2084757159,
            changed,
            -1,
            "com.veldevia.dbx_lib.composeables.dialogs.ComposableSingletons${'$'}BaseDialogKt.lambda-4.<anonymous> (BaseDialog.kt:130)"
          )
        }
        // The steps from here through composer.v() repeat BaseDialogLambda3 line for line.
        val modifier1: androidx.compose.ui.b =
          SizeKt.h(androidx.compose.ui.b.a_4)
        val modifier2 = SizeKt.z(modifier1)
        val color = AppTheme.instance.colors(composer, AppTheme.stable).backgroundColor()
        val modifier3: androidx.compose.ui.b =
          BackgroundKt.d(
            modifier2, color
          )
        val modifier = PaddingKt.i(modifier3, DpConverter.toDp(2))
        val arrangement = Arrangement.a.g()
        val horizontal = Alignments.defaults.horizontalAlignment()
        val measurePolicy =
          androidx.compose.foundation.layout.a.a(
            arrangement,
            horizontal,
            composer,
            0
          )
        val compositeKeyHash =
          ComposerUtils.currentKeyHash(composer, 0)
        val compositionLocalMap = composer.q()
        val modifier4 =
          ComposedModifierKt.e(
            composer,
            modifier
          )
        val nodeCompanion = ComposeUiNode.U
        val factory = nodeCompanion.a()
        if (composer.j() == null) {
          ComposerUtils.reportInvalidApplier()
        }
        // Emit the column layout node and apply its policy, locals and modifier
        composer.I()
        if (composer.f()) {
          composer.F(factory)
        } else {
          composer.r()
        }
        val updater = ComposerSetter.wrap(composer)
        ComposerSetter.set(updater, measurePolicy, nodeCompanion.c())
        ComposerSetter.set(updater, compositionLocalMap, nodeCompanion.e())
        var super_k_set_block = nodeCompanion.b()
        if (updater.f() || updater.C() != compositeKeyHash) {
          updater.s(compositeKeyHash)
          updater.x(compositeKeyHash, super_k_set_block)
        }
        ComposerSetter.set(updater, modifier4, nodeCompanion.d())
        val columnScope = ColumnContentScope.instance
        // Only the first DialogButtons label differs from the render call in BaseDialogLambda3.
        BaseDialogs.render(
          AppDialogParams(
            title = toNativeTextSimple("Dialog Title"),
            body = toNativeTextSimple("Dialog sub title here. this is the dialog body"),
            comment = toNativeTextSimple("Some important comment on the dialog action in order to the user be notice it"),
            linkText = toNativeTextSimple("Enter to show server policy"),
            buttons = DialogButtons(
              toNativeTextSimple("Dialog with overflow text"),
              toNativeTextSimple("Cancel"),
            ),
          ),
          null,
          composer,
          48
        )
        composer.v()
        if (androidx.compose.runtime.b.M()) {
          androidx.compose.runtime.b.T()
        }
      }
    }
  }
}
