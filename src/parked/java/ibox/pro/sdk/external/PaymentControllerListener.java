package ibox.pro.sdk.external;

import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Callbacks raised by PaymentController for transaction, reader, NFC and Mifare events.
 */
public interface PaymentControllerListener {

    /**
     * Начат процесс транзакции
     */
    void onTransactionStarted(String readerSerialNumber);

    /**
     * Найдена карта в зоне ближнего поля
     */
    void onFinishMifareCard(boolean cardFound);

    /**
     * Обратная связь, событие, возныкающе при ошибке
     */
    void onError(PaymentController.PaymentError error, String description);

    /**
     * Завершена автоматическая конфигурация
     */
    void onAutoConfigFinished(boolean success, String data, boolean emv);

    /**
     * Прогресс автоматической конфигурации
     */
    void onAutoConfigUpdate(double progress);

    /**
     * Обновление состояния батареи
     */
    void onBatteryState(double battery);

    /**
     * Выполнение функции OFF/ON питания на смарт-карте
     */
    void onReturnPowerOffNFCResult(boolean success);
    void onReturnPowerOnNFCResult(boolean success);

    /**
     * Mifare search, read and operate results arrive as string-to-string tables.
     */
    void onSearchMifareCard(Hashtable<String, String> tlv);

    void onReadMifareCard(Hashtable<String, String> tlv);

    void onWriteMifareCard(boolean writeSuccess);

    void onOperateMifareCard(Hashtable<String, String> tlv);

    void onVerifyMifareCard(boolean success);

    /**
     * Результат выполнения APDU команды
     */
    void onReturnNFCApduResult(boolean success, String apduResponse, int lenResponse);

    /**
     * Result of a Mifare data transfer, passed as a raw string.
     */
    void onTransferMifareData(String rst);

    /**
     * Операция завершена
     */
    void onFinished(PaymentResultContext paymentResultContext);

    /**
     * Обновление текущего события ридера
     */
    void onReaderEvent(PaymentController.ReaderEvent readerEvent);

    /**
     * Unlike the notification callbacks above, these return a value that the caller reads as the
     * listener's decision.
     */
    boolean onScheduleCreationFailed(PaymentController.PaymentError paymentError, String errorText);

    boolean onCancellationTimeout();

    /**
     * Each entry pairs a payment date with its amount; amount is the total being scheduled.
     */
    boolean onConfirmSchedule(List<Map.Entry<Date, Double>> schedule, double amount);

    /**
     * Устройство запрашиает выбор вида предоставленного типа ввода для транзакции
     *
     * @param availableInputTypes     Ввод типов, доступных для обработки
     */
    PaymentController.PaymentInputType onSelectInputType(List<PaymentController.PaymentInputType> availableInputTypes);

    /**
     * Устройство запрашивает ввести PIN-код для транзакции
     */
    void onPinRequest();

    /**
     * PIN-код принят
     */
    void onPinEntered();

    /**
     * Выбор приложения карты
     *
     * @param applications    Приложения для выбора
     */
    int onSelectApplication(List<String> applications);

    /**
     * Транзакция по чипу не может быть обработана, транзакция продолжается без чипа.
     */
    void onSwitchedToCNP();
}
