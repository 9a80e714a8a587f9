/*
 * Builds a three-page demo screen from a scaffold with a top bar, a horizontal pager and a bottom
 * navigation bar. DemoScreen creates one pager state and one coroutine scope and passes them down,
 * so the bottom bar and the pager share the same state. Tapping a bar item animates the pager to
 * that page. Swiping the pager changes currentPage, which moves the selection in the bar. The top
 * bar's back button only calls the callback supplied by the caller.
 */
package com.veldevia.gettdesign.demoscreen

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.AppIcons
import unnamed.AppSurface
import unnamed.AppTheme

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun TopBar(onBackPressed: () -> Unit) {
    // The title is a fixed string cut to one line with an ellipsis, and the back icon has no
    // content description.
    TopAppBar(
        title = {
            Text(
                text = "Design system (1.0.3)",
                color = AppTheme.colors.textPrimary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = AppTheme.typography.titleLarge,
            )
        },
        navigationIcon = {
            IconButton(onClick = { onBackPressed() }) {
                Icon(
                    imageVector = AppIcons.back,
                    tint = AppTheme.colors.onSurface,
                    contentDescription = null
                )
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = AppTheme.colors.surface,
        )
    )
}

@Composable
private fun BottomBar(
    pages: List<DemoSection>,
    pagerState: PagerState,
    scope: CoroutineScope
) {
    NavigationBar(
        containerColor = AppTheme.colors.background,
        contentColor = AppTheme.colors.onSurface
    ) {
        // Each section becomes one item at its list index, and an item is selected when the
        // pager's currentPage equals that index. Tapping the item at index 1 scrolls the pager to
        // TextStyles. The scroll is launched in the scope because animateScrollToPage is a
        // suspending call.
        pages.forEachIndexed { index, section ->
            NavigationBarItem(
                selected = pagerState.currentPage == index,
                onClick = {
                    scope.launch { pagerState.animateScrollToPage(index) }
                },
                icon = {
                    Image(
                        painter = painterResource(section.icon!!),
                        contentDescription = section.title,
                        colorFilter = ColorFilter.tint(AppTheme.colors.onSurface)
                    )
                },
                label = {
                    Text(
                        text = section.title,
                        color = AppTheme.colors.textSecondary,
                        style = AppTheme.typography.labelSmall
                    )
                },
                colors = NavigationBarItemDefaults.colors().copy(
                    selectedIndicatorColor = AppTheme.colors.surface
                )
            )
        }
    }
}

@Composable
fun DemoScreen(onBackPressed: () -> Unit) {
    // The list order sets both the page indices and the order of the bar items: 0 Colors, 1
    // TextStyles, 2 Drawables. Each section needs a non-null icon, because BottomBar asserts it
    // with !!.
    val pages = listOf(
        DemoSection.Colors,
        DemoSection.TextStyles,
        DemoSection.Drawables
    )
    // The page count is read from the list, so here it is 3.
    val pagerState = rememberPagerState(pageCount = { pages.size })
    // The scope belongs to this composition and is cancelled when the screen leaves it, which
    // stops any running page animation.
    val scope = rememberCoroutineScope()

    AppSurface {
        // The scaffold's inner padding goes to the pager so that pages are not drawn under the top
        // and bottom bars.
        Scaffold(
            topBar = { TopBar(onBackPressed) },
            bottomBar = { BottomBar(pages, pagerState, scope) }
        ) { padding ->
            DemoPager(padding, pagerState, pages)
        }
    }
}

@Composable
private fun DemoPager(
    paddingValues: PaddingValues,
    pagerState: PagerState,
    pages: List<DemoSection>
) {
    // The padding is applied before fillMaxSize, so each page fills only the space between the
    // bars. Each page index is looked up in the same list and mapped to that section's content.
    HorizontalPager(
        state = pagerState,
        modifier = Modifier.padding(paddingValues).fillMaxSize()
    ) { page ->
        when (pages[page]) {
            is DemoSection.Colors -> ColorsContent()
            is DemoSection.TextStyles -> TextStylesContent()
            is DemoSection.Drawables -> DrawablesContent()
        }
    }
}
