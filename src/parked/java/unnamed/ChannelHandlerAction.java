package unnamed;

/**
 * Adapts Callback to ChannelHandler.handleDeclaration. The argument must be a TypeDeclarationInfo.
 */
public class ChannelHandlerAction implements Callback {
    public final ChannelHandler target;

    public ChannelHandlerAction(ChannelHandler handler) {
        this.target = handler;
    }

    @Override
    public Object invoke(Object declaration) {
        return ChannelHandler.handleDeclaration(this.target, (TypeDeclarationInfo) declaration);
    }
}
