/*
 * Sealed set of help center list rows. Each row wraps the presenter that feeds it, and layoutRes
 * picks the layout from the row's kind.
 */
package unnamed

import com.veldevia.dbx.android.R

public sealed class HelpCenterListItem {
  public val layoutRes: Int
    get() {
      // CategoryHeaderRow and BackHeaderRow each get their own header layout. FooterRow,
      // SectionRow and ItemRow all fall through to the shared hc_item layout.
      return if (this is CategoryHeaderRow) R.layout.hc_header_category else (if (this is BackHeaderRow) R.layout.hc_header_with_back else R.layout.hc_item)
    }


  /**
   * Both header row kinds take the same HeaderPresenter type and differ only in the layout that
   * layoutRes returns.
   */
  public class CategoryHeaderRow(presenter: HelpCenterListPresenters.HeaderPresenter) : HelpCenterListItem() {
    public final val presenter: HelpCenterListPresenters.HeaderPresenter

    init {
      this.presenter = presenter
    }
  }

  public class BackHeaderRow(presenter: HelpCenterListPresenters.HeaderPresenter) : HelpCenterListItem() {
    public final val presenter: HelpCenterListPresenters.HeaderPresenter

    init {
      this.presenter = presenter
    }
  }

  public class FooterRow(presenter: HelpCenterListPresenters.FooterPresenter) : HelpCenterListItem() {
    public final val presenter: HelpCenterListPresenters.FooterPresenter

    init {
      this.presenter = presenter
    }
  }

  public class SectionRow(presenter: HelpCenterListPresenters.SectionPresenter) : HelpCenterListItem() {
    public final val presenter: HelpCenterListPresenters.SectionPresenter

    init {
      this.presenter = presenter
    }
  }

  public class ItemRow(presenter: HelpCenterListPresenters.ItemPresenter) : HelpCenterListItem() {
    public final val presenter: HelpCenterListPresenters.ItemPresenter

    init {
      this.presenter = presenter
    }
  }
}
