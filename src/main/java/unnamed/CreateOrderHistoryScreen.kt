package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.veldevia.dbx.android.R
import com.veldevia.dbx_lib.composeables.alignedrider.ComposeActivityEntry

/**
 * The three lambda arguments of ComposeActivityEntry are ignored; only state.items is drawn, so an
 * empty list shows just the background.
 */
@Composable
fun CreateOrderHistoryScreen(state: OrderHistoryState) {
    ThemeProvider {
        ComposeActivityEntry(state) { _, _, _ ->
            CreateOrderStopScreen(state.items)
        }
    }
}

/**
 * Рисует карточку одного заказа в истории:
 *  - каждый Стоп с иконкой
 *  - текст адреса стопа
 *  - соединяющие пунктирные линии
 *  - кнопку перепройти заказ
 */
@Composable
fun CreateOrderStopItem(item: CreateOrderHistoryItem) {
    //1) Рисуем карточку с указанием размера и отступов
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp),
        elevation = 2.dp, //<--размер тени()
    ) {
        //2) Рисуем внутреннюю колонку с отступами
        Column(modifier = Modifier.padding(16.dp)) {
            //3) Заполняем адреса стопов
            item.request.stops.forEachIndexed { index, stop ->
                //3.1) Вычисление иконки стопа
                val iconRes = when(index) {
                    // Index 0 is checked first, so a request with one stop shows the pickup icon
                    // rather than the flag.
                    0 -> { R.drawable.ic_pickup }
                    // Only the last stop of two or more gets the flag; every middle stop gets the
                    // plain stop icon.
                    item.request.stops.size - 1 -> { R.drawable.ic_flag }
                    else -> { R.drawable.ic_stop_point }
                }
                //3.2) Строка текста и иконкой "иерархии стопов"
                Row {
                    androidx.compose.material.Icon(
                        painter = painterResource(id = iconRes),
                        contentDescription = "",
                        modifier = Modifier.size(16.dp).align(Alignment.CenterVertically)
                    )
                    //b) пробел между иконкой и текстом
                    Spacer(modifier = Modifier.width(6.dp))
                    //c) Заголовок
                    Text(
                        text = stop.address,
                        maxLines = 1, //<--ограничение на 1 строку
                        overflow = TextOverflow.Ellipsis //<--ограничение текста ...
                    )
                }
                //3.3) Вертикальный разделитель между стопами
                if (index < item.request.stops.size - 1) { //<--если текущий стоп не последний
                    //a)Рисует 3 пунктирных линии-разделителя
                    repeat(3) {
                        // Each Divider is a 2x2 dp dot, and three of them form the dotted line. It
                        // appears only after a stop that is not the last, so n stops give n-1
                        // gaps. The 6 dp start padding places each dot near the middle of the 16
                        // dp icon.
                        Divider(
                            modifier = Modifier
                                .padding(horizontal = 6.dp, vertical = 2.dp)
                                .width(2.dp)
                                .height(2.dp),
                            color = AppTheme.colors.divider,
                        )
                    }
                }
            }

            //4)  Вставляем отступ между стопами и кнопкой
            Spacer(modifier = Modifier.height(16.dp))

            //5) Кнопка перезаказа
            Button(
                onClick = { item.onOrderAgainClick(item.request)},
                modifier = Modifier.fillMaxWidth(), //<--растянута по всей ширине
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = AppTheme.colors.primary //<--цвет кнопки
                )
            ) {
                OrderAgainButtonContent.content()
            }
        }
    }
}

/**
 * Заполняет список карточками заказа
 */
@Composable
fun CreateOrderStopScreen(items: List<CreateOrderHistoryItem>) {
    // fillMaxSize makes the background cover the whole screen even when the list is shorter than
    // the screen.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(color = AppTheme.colors.background),
        contentAlignment = androidx.compose.ui.Alignment.TopStart
    ) {
        // The 8 dp side padding here adds to each card's own 8 dp, so the card edges sit 16 dp
        // from the screen edges.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 8.dp, top = 12.dp, end = 8.dp)
        ) {//a)Cоздаём список items и заполняем CreateOrderStopItem
            buildStopItems(items)
        }
    }
}

private fun LazyListScope.buildStopItems(items: List<CreateOrderHistoryItem>) {
    // No key is given, so items are tracked by position. Reordering the list makes item state
    // follow the index, not the order.
    items(items.size) { index ->
        CreateOrderStopItem(items[index])
    }
}
