package ru.zaltania.taxisms;

/**
 * Здесь перечислены названия отдельных видов сообщений.
 */
public class MessageNames {
    ////Сообщение обновления заказа
    public static final String OrderUpdate = "OrderUpdate";
}
