/*
 * Builds an AppConfig2 by handing the declaration to the shared factory.
 */
package unnamed

fun buildApp(appDeclaration: TypedBiConsumer<AppConfig2, Unit>): AppConfig2 {
    return AppFactoryHolder.instance.create(appDeclaration)
}
